package com.pridanor.constitution;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The start of the app and the Home every screen returns to. Each entry opens one of the app's
 * screens; the options menu holds search, the language switch and the night mode switch.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public int mThemeId = 0;
    public int language = 0;
    public int bypass = 0;

    Button partsButton;
    Button schedulesButton;
    Button amendmentsButton;
    Button bookmarksButton;
    Button searchButton;
    Button newsButton;
    Button debatesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        // 0 means no theme is stored yet, so the base theme is stored and used.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        ((ConstitutionOfIndia) getApplication()).getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        partsButton = (Button) findViewById(R.id.partsButton);
        schedulesButton = (Button) findViewById(R.id.schedulesButton);
        amendmentsButton = (Button) findViewById(R.id.amendmentsButton);
        bookmarksButton = (Button) findViewById(R.id.bookmarksButton);
        searchButton = (Button) findViewById(R.id.searchButton);
        newsButton = (Button) findViewById(R.id.newsButton);
        debatesButton = (Button) findViewById(R.id.debatesButton);

        // The entries are labelled in Hindi when the stored language is 1.
        if (language == 1) {
            partsButton.setText("भाग");
            schedulesButton.setText("अनुसूचियाँ");
            amendmentsButton.setText("संशोधन");
            bookmarksButton.setText("बुकमार्क");
            searchButton.setText("खोजें");
            newsButton.setText("समाचार");
            debatesButton.setText("वाद-विवाद");
        }

        partsButton.setOnClickListener(this);
        schedulesButton.setOnClickListener(this);
        amendmentsButton.setOnClickListener(this);
        bookmarksButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        debatesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partsButton:
                openList("parts");
                break;
            case R.id.schedulesButton:
                openList("schedules");
                break;
            case R.id.amendmentsButton:
                openList("amendments");
                break;
            case R.id.bookmarksButton:
                Intent savedIntent = new Intent(this, SavedTabActivity.class);
                savedIntent.putExtra("mThemeId", mThemeId);
                savedIntent.putExtra("status", "bookmarked");
                startActivity(savedIntent);
                break;
            case R.id.searchButton:
                openSearch();
                break;
            case R.id.newsButton:
                startActivity(new Intent(this, NewsListActivity.class));
                break;
            case R.id.debatesButton:
                startActivity(new Intent(this, DebateYearListActivity.class));
                break;
            default:
                break;
        }
    }

    private void openList(String status) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("mThemeId", mThemeId);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchImplentationActivity.class);
        intent.putExtra("mThemeId", mThemeId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already applied the stored values, so it
        // only arms the check. Later resumes recreate this screen if the theme or the language
        // was changed while it was paused.
        if (bypass != 0) {
            int style = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
            int currentLanguage = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
            if (mThemeId != style || language != currentLanguage) {
                recreate();
            }
        } else {
            bypass = 1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class).putExtra("mThemeId", mThemeId));
                break;
            case R.id.action_language:
                // The language is stored as 0 or 1 and flipped here; commit() writes at once, so
                // the recreated screen reads the new value in onCreate.
                if (language == 0) {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 1).commit();
                } else {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 0).commit();
                }
                recreate();
                break;
            case R.id.action_night_mode:
                // The one place that switches the stored theme. Every other screen compares it
                // with its own theme when it resumes and restarts itself in the new one.
                if (mThemeId == R.style.AppTheme_Dark) {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", R.style.AppTheme_Base).commit();
                } else {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", R.style.AppTheme_Dark).commit();
                }
                recreate();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
