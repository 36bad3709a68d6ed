/*
 * Lets the user pick a debate year from 1946 to 1950. It applies the saved theme, or saves the
 * base theme when none is stored, the same way the list screen does. It then opens
 * DebateListActivity with the chosen year as the "year" extra.
 */
package com.pridanor.constitution;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import utilities.BoldMerriWeatherTV;

public class DebateYearListActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public BoldMerriWeatherTV year1946TV;
    public BoldMerriWeatherTV year1947TV;
    public BoldMerriWeatherTV year1948TV;
    public BoldMerriWeatherTV year1949TV;
    public BoldMerriWeatherTV year1950TV;
    public int mThemeId = 0;
    public int nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no theme has been saved yet; the base theme is then stored so other screens
        // read the same value.
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        if (mThemeId != 0)
            setTheme(mThemeId);
        else{
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }
        setContentView(R.layout.activity_debate_year_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Debates");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // For the dark theme, the toolbar is painted black in code on top of the theme.
        if(mThemeId == R.style.AppTheme_Dark){
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        // Obtain the shared Tracker instance.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);
        year1946TV = (BoldMerriWeatherTV) findViewById(R.id.year1946TextView);
        year1947TV = (BoldMerriWeatherTV) findViewById(R.id.year1947TextView);
        year1948TV = (BoldMerriWeatherTV) findViewById(R.id.year1948TextView);
        year1949TV = (BoldMerriWeatherTV) findViewById(R.id.year1949TextView);
        year1950TV = (BoldMerriWeatherTV) findViewById(R.id.year1950TextView);

        // All five labels share this activity as one listener, and onClick tells them apart by
        // view id.
        year1946TV.setOnClickListener(this);
        year1947TV.setOnClickListener(this);
        year1948TV.setOnClickListener(this);
        year1949TV.setOnClickListener(this);
        year1950TV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the "year" extra is sent; DebateListActivity reads the theme from preferences
        // itself.
        Intent intent = new Intent(DebateYearListActivity.this, DebateListActivity.class);
        Bundle bundle = new Bundle();
        // Each known id maps to its year string, for example year1948TextView gives "1948". Any
        // other view falls to default and starts nothing.
        switch (v.getId()) {
            case R.id.year1946TextView:
                bundle.putString("year", "1946");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.year1947TextView:
                bundle.putString("year", "1947");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.year1948TextView:
                bundle.putString("year", "1948");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.year1949TextView:
                bundle.putString("year", "1949");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.year1950TextView:
                bundle.putString("year", "1950");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
