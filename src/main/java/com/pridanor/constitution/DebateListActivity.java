/*
 * Shows a scrolling, paged list of debates for the year passed in the launching intent's "year"
 * extra. Pages come from the API through Retrofit and are authorised with the access token saved
 * in the "BOOT_PREF" preferences. The first page builds the adapter, and each later page is
 * appended by loadMore. A scroll listener requests the next page when the last row is fully
 * visible, and the isLoading flag stops duplicate requests. An interstitial ad is shown on resume,
 * driven by the click count and last-click time that item clicks store in the same preferences.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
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

import objects.DebateAdapter;
import objects.DebateObject;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.Constants;
import utilities.RegularMerriWeatherTV;
import utilities.SpacesItemDecoration;
import utilities.Utils;

public class DebateListActivity extends AppCompatActivity{

    public Toolbar toolbar;
    public ProgressBar progress;
    private RecyclerView listView;
    public RegularMerriWeatherTV emptyTV;
    public ProgressBar debatesProgressbar;


    /**
     * Backing list for the adapter; setDataTOAdapter replaces it with the first page's list, and
     * loadMore appends later pages to it.
     */
    private List<DebateObject.Results> debateList = new ArrayList<>();
    public JSONArray jsonArrayList;
    public int mThemeId = 0;
    public Integer pageNumber = 0;
    private DebateAdapter debateAdapter;
    String year;
    public ArrayList<String> pkArray = new ArrayList<>();
    public int startIndex = 0;
    public int endIndex = 0;
    public int numberOfClicks = 0;
    public boolean showingAd = false;
    /**
     * Set true by the scroll listener before a page request and cleared when the response, a
     * failure or the offline path ends it; when no next page exists it stays true, so paging stops
     * for good.
     */
    public boolean isLoading = false;
    String previousUrl = "";
    /**
     * Next-page link from the last response; null means the server has no further pages.
     */
    String nextUrl = "";
    InterstitialAd mInterstitialAd;
    private Context context;
    public  LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no theme is saved yet, so the base theme is stored and used; the theme must
        // be set before setContentView for the layout to pick it up.
        mThemeId = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getInt("nightMode",mThemeId);
        Bundle bundle = getIntent().getExtras();
        if (mThemeId != 0)
            setTheme(mThemeId);
        else{
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }
        setContentView(R.layout.activity_debate_list);
        context = getApplicationContext();
        // The intent must carry a "year" string extra, as DebateYearListActivity supplies; without
        // extras, getExtras returns null and this call throws.
        year = bundle.getString("year");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Debates" + " - " + year);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if(mThemeId == R.style.AppTheme_Dark){
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }
        progress=(ProgressBar)findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        debatesProgressbar=(ProgressBar)findViewById(R.id.debatesProgressbar);

        emptyTV = (RegularMerriWeatherTV) findViewById(R.id.emptyTextView);
        emptyTV.setVisibility(View.GONE);

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(DebateListActivity.this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstellar_add_unit_id));

        // An interstitial can be shown only once per load, so a fresh one is requested as soon as
        // the current ad is closed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showingAd = false;
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        // Restored from preferences so the click count keeps growing across separate visits to
        // this screen.
        numberOfClicks = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getInt("numberOfClicks", 0);

        // Obtain the shared Tracker instance.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        listView = (RecyclerView) findViewById(R.id.debateListView);
        layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.addItemDecoration(new SpacesItemDecoration(2));


        Log.e("URL","http://www.legalarchive.example/discussion/year/"+year+"/page/"+pageNumber.toString());
        // Loads the first page filtered by year; later pages are fetched from nextUrl by the
        // scroll listener.
        getDebates("https://legalarchive.example/coi/debate/?year__name__icontains="+year);
        initScrollListener();
    }
    @Override
    public void onResume(){
        // Shows the ad when at least 3 items have been opened or 180000 ms (3 minutes) have passed
        // since the last click. With no stored time, savedTime is 0, so the difference is the
        // whole epoch time and the ad shows once loaded. The counter is then reset to 0 and saved.
        if (mInterstitialAd.isLoaded()) {
            int clicks = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getInt("numberOfClicks", 0);
            long savedTime = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getLong("time", 0);
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            Log.e("Current time", " : " + currentTime);
            long timeDifference = currentTime - savedTime;
            if (timeDifference >= 180000 || clicks >= 3) {
                mInterstitialAd.show();
                showingAd = true;
                numberOfClicks = 0;
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("numberOfClicks", numberOfClicks).commit();
            }
        }
        super.onResume();
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Fetches one page from a full URL, either the year query or a server-given next link, and
     * routes the result to setDataTOAdapter or loadMore.
     */
    private void getDebates(final String url){
        progress.setVisibility(View.VISIBLE);
        final String social_token = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).getString("access_token", "");
        if (Utils.isOnline(getApplication())) {
            // previousUrl is empty only before the first response, so the full-screen spinner
            // shows for the first page; later pages hide it and rely on the bottom
            // debatesProgressbar.
            if(previousUrl != null && previousUrl.length() <= 0){
                progress.setVisibility(View.VISIBLE);
            }
            else{
                progress.setVisibility(View.INVISIBLE);
            }
            // An empty saved token skips the request and shows the empty message; otherwise it is
            // sent as "token <value>".
            if(!social_token.equals("")){
                final ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
                Call<DebateObject> call = apiService.getDebatesByYear("token "+social_token,url);
                call.enqueue(new Callback<DebateObject>() {
                    @Override
                    public void onResponse(Call<DebateObject> call, Response<DebateObject> response) {
                        progress.setVisibility(View.INVISIBLE);
                       if(response.body() != null){
                           List<DebateObject.Results> debate = new ArrayList<>();
                           nextUrl = response.body().getNext();
                           previousUrl = response.body().getPrevious();
                           debate = response.body().getResults();
                           // An empty list means this is the first page. If that page itself has
                           // no results, the list stays empty and a later response is also treated
                           // as a first page.
                           if(debateList.size() == 0) {
                               setDataTOAdapter(debate);
                           }else{
                               loadMore(debate);
                           }
                       }else{
                           debatesProgressbar.setVisibility(View.GONE);
                           isLoading = false;
                       }
                    }

                    @Override
                    public void onFailure(Call<DebateObject> call, Throwable t) {
                        Log.d("Exception", String.valueOf(t));
                        // The timeout message replaces the list only when nothing is shown;
                        // otherwise the rows already loaded stay visible.
                        if(debateList.size() == 0){
                            emptyTV.setVisibility(View.VISIBLE);
                            emptyTV.setText(Constants.TIME_OUT_EXCEPTION);
                        }
                        progress.setVisibility(View.INVISIBLE);
                        debatesProgressbar.setVisibility(View.GONE);
                        isLoading = false;
                    }
                });
            }else{
                emptyTV.setVisibility(View.VISIBLE);
                emptyTV.setText("No Data Found");
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(),"Token is mismatced",Toast.LENGTH_SHORT).show();
            }

        }else{
            if(debateList.size() == 0){
                emptyTV.setVisibility(View.VISIBLE);
                emptyTV.setText(Constants.TIME_OUT_EXCEPTION);
            }else{
                emptyTV.setVisibility(View.INVISIBLE);
            }
            progress.setVisibility(View.INVISIBLE);
            debatesProgressbar.setVisibility(View.GONE);
            isLoading = false;
            Toast.makeText(getApplicationContext(),"Please Check Internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends a page after a 1000 ms delay, copying each result into a new Results object, then
     * refreshes the adapter and clears isLoading so the next scroll to the bottom can fetch again.
     */
    private void loadMore(final List<DebateObject.Results> resultsList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (DebateObject.Results debate : resultsList) {
                    debateList.add(new DebateObject.Results(debate.getId(), debate.getYear_name(), debate.getDate(),
                            debate.getTitle(), debate.getContent()));
                }

                debateAdapter.notifyDataSetChanged();
                isLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        debatesProgressbar.setVisibility(View.GONE);
                    }
                });

            }
        }, 1000);
    }
        /**
         * Keeps the first page as the backing list. A non-empty page builds the adapter and click
         * handler; an empty page shows the empty view and a retry toast.
         */
        private void setDataTOAdapter(List<DebateObject.Results> debate){
            debateList = debate;
            if (debateList.size() > 0) {
                emptyTV.setVisibility(View.GONE);
                debateAdapter = new DebateAdapter(getApplication(), R.layout.debate_row, debateList);
                debateAdapter.SetOnItemClickListener(new DebateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Passes the clicked debate's id, position and theme to
                        // DebateDisplayActivity. Before starting it, the click count and click
                        // time are saved, and onResume reads both to decide on the ad.
                        String debateId = debateList.get(position).getId();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", debateId);
                        bundle.putInt("position", position);
                        Intent intent = new Intent(DebateListActivity.this, DebateDisplayActivity.class);
                        intent.putExtras(bundle);
                        intent.putExtra("mThemeId",mThemeId);
                        numberOfClicks++;
                        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("numberOfClicks", numberOfClicks).commit();
                        Calendar calendar = Calendar.getInstance();
                        long currentTime = calendar.getTimeInMillis();
                        Log.e("Current time"," : "+currentTime);
                        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putLong("time", currentTime).commit();

                        startActivity(intent);
                    }
                });
                isLoading = false;
                listView.setAdapter(debateAdapter);

            }
            else{
                emptyTV.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_SHORT).show();
            }
        }

        private void initScrollListener() {
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (!isLoading) {
                        // Fires at the bottom of the list: with 10 rows, it triggers when row
                        // index 9 is fully visible.
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == debateList.size() - 1) {

                            if(nextUrl != null) {
                                debatesProgressbar.setVisibility(View.VISIBLE);
                                isLoading = true;
                                getDebates(nextUrl);
                            }else{
                                // No next page, so isLoading is left true to stop further load
                                // attempts.
                                isLoading = true;
                            }
                            //bottom of list!
                        }
                    }
                }
            });
        }



    @Override
    public void onBackPressed() {
        // While an ad is flagged as showing, the first back press only clears the flag; a later
        // one closes the screen.
        if (showingAd) {
            showingAd = false;
        }
        else {
            super.onBackPressed();
        }
    }

}
