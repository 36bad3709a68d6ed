/*
 * Shows a scrollable list of a law's sections, fetched page by page from the URL passed in the
 * launch extras. The first page builds the adapter, and later pages are requested through the
 * stored next-page URL when the list is scrolled to its end, then appended. Tapping a row opens
 * the section display screen and records a click count and time in the BOOT_PREF preferences.
 * onResume reads those values to decide whether to show an interstitial ad. onResume also restarts
 * this screen with the same extras when another screen has changed the stored theme.
 */
package com.pridanor.constitution;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiInterface;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import objects.ChaptersModel;
import objects.ChaptersOrPartsModel;
import objects.SectionsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.Constants;
import utilities.Utils;

public class SectionsListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Loaded in onCreate and reloaded whenever an ad is closed, so onResume usually finds one
     * ready to show.
     */
    InterstitialAd mInterstitialAd;

    RecyclerView recyclerView;
    SectionsAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;

    /**
     * mThemeId holds the theme style resource in use, and language is 0 or 1 as toggled by the
     * menu. bypass stays 0 until the first onResume, so the theme check is skipped on the resume
     * that follows creation.
     */
    int mThemeId = 0, language = 0, status = 0, bypass = 0;
    /**
     * Every result received so far; a size of zero tells the response handler that no page has
     * arrived yet.
     */
    List<ChaptersModel.Results> chaptersModelList = new ArrayList<>();
    /**
     * The same list instance is given to the adapter, so rows added later show after
     * notifyDataSetChanged.
     */
    final ArrayList<ChaptersOrPartsModel> sectionList = new ArrayList<>();
    TextView noSectionsData;

    /**
     * NEXT_URL is overwritten by each response; the scroll listener treats null as the last page.
     */
    String NEXT_URL = "", PREVIOUS_URL = "", lawName = "";
    ApiInterface apiInterface;
    ProgressDialog dialog;
    /**
     * URL is the first-page URL from the extras, passed on to the detail screen and to theme
     * restarts.
     */
    String URL;

    /**
     * Mirrors the "numberOfClicks" preference, so the count carries across instances of this
     * screen.
     */
    public int numberOfClicks = 0;
    public boolean showingAd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout, so it is read from
        // preferences first.
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);

        // Zero means no theme has been stored yet, so the base theme is stored and applied.
        if (mThemeId != 0)
            setTheme(mThemeId);
        else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }
        setContentView(R.layout.activity_sections_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (mThemeId == R.style.AppTheme_Dark)
            toolbar.setBackgroundColor(Color.parseColor("#000000"));

        // initializeViews must run first, because getSections, called through getDatafromBundle,
        // uses the dialog, the API interface and the empty-data view.
        initializeViews();
        getDatafromBundle();
        onClickEvents();
        initScrollListener();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstellar_add_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });
        requestNewInterstitial();
        // Restores the persisted click count that onResume compares against 3.
        this.numberOfClicks = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("numberOfClicks", 0);

    }

    /**
     * Loading is asynchronous; isLoaded in onResume reports whether it has finished.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void onClickEvents() {
        // Tapping the empty-data view retries the load through onClick.
        noSectionsData.setOnClickListener(this);
    }

    /**
     * The extras must carry "law", "status" and "URL". The list is only fetched when status equals
     * Constants.SECTION.
     */
    private void getDatafromBundle() {
        Bundle bundle = getIntent().getExtras();
        lawName = bundle.getString("law");
        setTitle(lawName);
        new Utils().setCustomFontToTollbarTextView(toolbar, this);
        status = bundle.getInt("status");
        URL = bundle.getString("URL");
        if (status == Constants.SECTION) {
            getSections(URL);
        }
    }

    private void initializeViews() {
        recyclerView = (RecyclerView) findViewById(R.id.sectionsListRecyclerView);
        noSectionsData = (TextView) findViewById(R.id.noSectionsData);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        dialog = new ProgressDialog(this, R.style.DialogTheme);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
    }

    private void getSections(String url) {
        // The stored access token is sent as "token <value>". The progress dialog stays up until a
        // response, a failure or the offline branch dismisses it.
        String accessToken = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getString("access_token", "");
        dialog.show();
        if (Utils.isOnline(getApplicationContext()))
            apiInterface.getAllSections(url, "token " + accessToken).enqueue(new Callback<ChaptersModel>() {
                @Override
                public void onResponse(Call<ChaptersModel> call, Response<ChaptersModel> response) {
                    Log.d("Response", String.valueOf(response.body()));
                    if (response.body() != null) {
                        dialog.dismiss();
                        List<ChaptersModel.Results> resultsList = new ArrayList<>();
                        NEXT_URL = response.body().getNext();
                        PREVIOUS_URL = response.body().getPrevious();
                        resultsList = response.body().getResults();
                        // An empty list means the first page, which builds the adapter; other
                        // pages are appended. An empty first page shows the empty-data view.
                        if (chaptersModelList.size() == 0)
                        {
                            noSectionsData.setVisibility(resultsList.isEmpty() ? View.VISIBLE : View.GONE);
                            setDataTOAdapter(resultsList);
                        }
                        else {
                            loadMore(resultsList);
                        }
                        // Added after the branch so the size check above still saw the state from
                        // before this page.
                        chaptersModelList.addAll(resultsList);
                    } else {
                        // An error answer (such as a refused token) has no body: as on a failure.
                        noSectionsData.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        isLoading = false;
                    }
                }

                @Override
                public void onFailure(Call<ChaptersModel> call, Throwable t) {
                    Log.d("Exception", String.valueOf(t));
                    noSectionsData.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    isLoading = false;
                }

            });
        else {
            dialog.dismiss();
            noSectionsData.setVisibility(View.VISIBLE);
            isLoading = false;
            Toast.makeText(getApplicationContext(), "Please Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        // Check if interstitial ad is loaded.
        if (mInterstitialAd.isLoaded()) {
            // Worked example: if the stored time is 1,000,000 and the current time is 1,150,000,
            // the gap is 150000, below 180000 ms (three minutes). With n = 2 no ad is shown; with
            // n = 3 it is.
            int n = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("numberOfClicks", 0);
            //Get the stored time in milliseconds.
            long time = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getLong("time", 0);
            // Get the current time in milliseconds.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Log.e("Current time", " : " + currentTime);
            if ((currentTime - time) >= (180000) || n >= 3) {
                mInterstitialAd.show();
                //Inform activity that ad is shown.
                showingAd = true;
                numberOfClicks = 0;
                // The count and the time are reset and stored so the next ad needs three new clicks
                // or the time gap again.
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("numberOfClicks", numberOfClicks).putLong("time", currentTime).commit();
            }
        }
        super.onResume();
        int mCurrentThemId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        // On later resumes, a stored theme that differs from the one this instance started with
        // triggers a restart in the other of the two themes.
        if (bypass != 0 && mThemeId != mCurrentThemId) {
            if (mThemeId == R.style.AppTheme_Base)
                setDarkTheme();
            else
                setLightTheme();
        } else bypass = 1;
    }

    @Override
    public void onBackPressed() {
        // While showingAd is set, a back press only clears it, so a second press is needed to
        // leave.
        if (showingAd) {
            showingAd = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The search screen receives the current theme id so it can match this screen.
                Intent i = new Intent(this, SearchImplentationActivity.class);
                i.putExtra("mThemeId", mThemeId);
                startActivity(i);
                break;

            case R.id.action_language:
                // Toggles the stored language between 0 and 1. It then starts a copy of this
                // screen with the same extras and status, followed by MainActivity with NEW_TASK
                // and CLEAR_TASK.
                if (language == 0) {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 1).commit();
                    Intent i1 = new Intent(this, SectionsListActivity.class);
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i1.putExtras(getIntent().getExtras());
                    i1.putExtra("mThemeId", mThemeId);
                    i1.putExtra("status", status);
                    startActivity(i1);
                    Intent i2 = new Intent(this, MainActivity.class);
                    i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i2);
                } else {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 0).commit();
                    Intent i1 = new Intent(this, SectionsListActivity.class);
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i1.putExtras(getIntent().getExtras());
                    i1.putExtra("mThemeId", mThemeId);
                    i1.putExtra("status", status);
                    startActivity(i1);
                    Intent i2 = new Intent(this, MainActivity.class);
                    i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i2);
                }
                break;

            default:
                break;

        }
        // Both handled items fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    public void setDarkTheme() {
        mThemeId = R.style.AppTheme_Dark;
        // The toolbar is darkened at once, before the new instance starts.
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
        // The extras this screen was opened with are passed so the new instance reloads the same
        // list under the same law name.
        Intent intent = new Intent(this, SectionsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("mThemeId", mThemeId);
        // status and URL are put again explicitly, overriding the copies taken from the original
        // extras.
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("URL", URL);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Mirrors setDarkTheme but leaves the toolbar color alone; the restarted instance applies the
     * base theme.
     */
    public void setLightTheme() {
        mThemeId = R.style.AppTheme_Base;
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
        Intent intent = new Intent(this, SectionsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("mThemeId", mThemeId);
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("URL", URL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setDataTOAdapter(List<ChaptersModel.Results> resultsList) {
        for (ChaptersModel.Results results : resultsList) {
            // Each row is typed Constants.PARTS and labelled "Section " plus the section value, so
            // section "5" becomes "Section 5".
            sectionList.add(new ChaptersOrPartsModel(Constants.PARTS, results.getId(), "Section " + results.getSection(), results.getTitle()));
        }
        // No adapter is built for an empty page. chaptersModelList then stays empty, so the next
        // page also comes through this method.
        if (sectionList.size() > 0) {
            adapter = new SectionsAdapter(sectionList, getApplicationContext());
            adapter.SetOnItemClickListener(new SectionsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String obj) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the first-page URL and the tapped position, not
                    // the item's id.
                    String url = URL;
                    bundle.putInt("constantType", Constants.SECTION);
                    bundle.putString("URL", url);
                    bundle.putString("status", "section");
                    bundle.putString("law", lawName);
                    bundle.putInt("position", position);
                    Intent i = new Intent(SectionsListActivity.this, SectionDisplayActivity.class);
                    i.putExtras(bundle);

                    // The incremented count and the time of this click are persisted, and onResume
                    // reads both to decide on an ad.
                    numberOfClicks++;
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("numberOfClicks", numberOfClicks).commit();
                    //Get the current time in milliseconds
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    Log.e("Current time", " : " + currentTime);
                    // Use the ms time to check how much time has passed.
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putLong("time", currentTime).commit();
                    startActivity(i);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    public boolean isLoading = false;

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // Fires when the last row is completely visible; with 10 rows that is position
                    // 9.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == sectionList.size() - 1) {
                        // isLoading stays true until the page is appended (loadMore) or
                        // its request fails, so further scroll events send no request.
                        if (NEXT_URL != null) {
                            getSections(NEXT_URL);
                            isLoading = true;

                        } else {
                            // With no next page, the flag is set so that further scrolling to the
                            // end sends no request.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    private void loadMore(final List<ChaptersModel.Results> resultsList) {
        // Rows are appended after a 2000 ms delay. isLoading is only cleared then, so no further
        // page is requested during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (ChaptersModel.Results results : resultsList) {
                    // Dots are removed from section values on these pages, so "12." becomes
                    // "Section 12"; first-page labels keep them.
                    sectionList.add(new ChaptersOrPartsModel(Constants.PARTS, results.getId(), "Section " + results.getSection().replace(".",""), results.getTitle()));
                }

                // A full refresh is needed because the adapter reads sectionList directly.
                adapter.notifyDataSetChanged();
                isLoading = false;
            }
        }, 2000); //Delay of 2 secs.
    }

    @Override
    public void onClick(View view) {
        // The only view registered with this listener is the empty-data view, so a tap reloads
        // from the extras' URL.
        getDatafromBundle();
    }
}
