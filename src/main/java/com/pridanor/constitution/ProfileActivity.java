/*
 * Shows the account name and email stored in BOOT_PREF and signs the user out. onCreate applies
 * the stored theme as the other screens do, builds and connects a GoogleApiClient carrying the
 * sign-in API, and fills the two text views from preferences. The sign-out button calls
 * signingOut, which asks Google to sign out and, in its result callback, clears the stored sign-in
 * state and closes the screen. onResume recreates the screen when the theme or language preference
 * changed while it was in the background.
 */
package com.pridanor.constitution;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Shows the signed-in account's name and email from BOOT_PREF and signs the user out.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    /**
     * Theme and language as read in onCreate; onResume compares them with the stored values.
     */
    public int mThemeId = 0;
    public int language = 0;
    /**
     * Set to 1 on the first onResume, so only later resumes check for changed preferences.
     */
    public int bypass = 0;
    /**
     * Built and connected in onCreate; signingOut passes it to the sign-out call.
     */
    GoogleApiClient mGoogleApiClient;
    TextView nameTextView;
    TextView emailTextView;
    Button signOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        // A stored 0 means no theme was saved; the base theme is then written with commit so later
        // screens find the same id.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.activity_profile);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        ((ConstitutionOfIndia) getApplication()).getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        // The client carries the sign-in API, which the sign-out call in signingOut goes through.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();

        SharedPreferences prefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        nameTextView = (TextView) findViewById(R.id.profileName);
        emailTextView = (TextView) findViewById(R.id.profileEmail);
        // A missing key shows as blank text instead of failing.
        nameTextView.setText(prefs.getString("name", ""));
        emailTextView.setText(prefs.getString("email", ""));

        signOutButton = (Button) findViewById(R.id.signOutButton);
        signOutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signOutButton:
                signingOut();
                break;
            default:
                break;
        }
    }

    /**
     * Signs out of Google; when the result arrives the registered flag is cleared and the stored
     * token and user id are emptied, as the search screens do, and the screen closes.
     */
    private void signingOut() {
        // The callback runs whatever the returned Status says, so the local sign-in state is
        // cleared even when the sign-out call reports an error.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // commit writes before finish runs, so the next screen that reads BOOT_PREF
                // already sees the user as signed out.
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit()
                        .putBoolean("registered", false)
                        .putString("access_token", "")
                        .putString("login_id", "")
                        .commit();
                Toast.makeText(getApplicationContext(), "Signed out", Toast.LENGTH_SHORT).show();
                // Returns to the previous screen once the preferences are written.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only arms the check; later ones follow a theme or language changed
        // elsewhere.
        if (bypass != 0) {
            // The values cached in onCreate serve as defaults, so an absent key never causes a
            // recreate.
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
        // Paired with reportActivityStop in onStop, so analytics records when the screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
