package com.pridanor.constitution;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ApiClient;
import api.ApiInterface;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with a Google account and exchanges the account's token at the backend for the app's
 * access token. Extras: "goToNotes" (open NotesActivity afterwards) and "pk" (the item the notes
 * belong to).
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int RC_SIGN_IN = 9001;

    public Toolbar toolbar;
    public int mThemeId = 0;
    public int language = 0;
    public int bypass = 0;
    GoogleApiClient mGoogleApiClient;
    SignInButton signInButton;
    ApiInterface apiInterface;
    boolean goToNotes = false;
    int pk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle("Sign in");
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

        // Some callers start this screen with an empty bundle, so both extras have defaults.
        goToNotes = getIntent().getBooleanExtra("goToNotes", false);
        pk = getIntent().getIntExtra("pk", 0);

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();

        signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_button:
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = null;
            // A cancelled chooser may return no data at all.
            if (data != null) {
                result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            }
            if (result != null && result.isSuccess()) {
                exchangeToken(result.getSignInAccount());
            } else {
                Toast.makeText(getApplicationContext(), "Sign in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the account's id token to the backend, which answers with the app's access token and
     * the user's id. Nothing is stored unless that answer arrives.
     */
    private void exchangeToken(final GoogleSignInAccount account) {
        JsonObject body = new JsonObject();
        body.addProperty("id_token", account.getIdToken());
        body.addProperty("email", account.getEmail());
        body.addProperty("name", account.getDisplayName());

        Call<JsonObject> call = apiInterface.signIn("https://backend.example/coi/google_login/", body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject result = response.body();
                if (response.isSuccessful() && result != null && result.has("token") && result.has("user_id")) {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit()
                            .putBoolean("registered", true)
                            .putString("access_token", result.get("token").getAsString())
                            .putString("login_id", String.valueOf(result.get("user_id").getAsInt()))
                            .putString("name", account.getDisplayName())
                            .putString("email", account.getEmail())
                            .commit();
                    Toast.makeText(getApplicationContext(), "Signed in as " + account.getEmail(), Toast.LENGTH_SHORT).show();
                    if (goToNotes) {
                        Intent intent = new Intent(LoginActivity.this, NotesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("pk", pk);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Sign in failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Sign in failed, please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only arms the check; later ones follow a theme or language changed
        // elsewhere.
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
}
