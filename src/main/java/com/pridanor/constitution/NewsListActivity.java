/*
 * Shows a paged list of news posts for one topic, fetched as JSON from a remote endpoint, and
 * opens the chosen post in a detail screen along with its neighbours. onCreate applies the theme
 * stored in shared preferences, checks connectivity and starts FetchData for page 0. FetchData
 * parses the array into newsList, builds the adapter and attaches the click and scroll listeners.
 * Scrolling to the end of the loaded rows starts FetchDataEndless, which appends the next page to
 * the same newsList and refreshes the adapter, so FetchData must succeed before any later page can
 * load. onResume relaunches the screen when the stored theme no longer matches the one shown.
 */
package com.pridanor.constitution;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import objects.NewsList;
import objects.NewsListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.RestClient;
import utilities.SpacesItemDecoration;

public class NewsListActivity extends AppCompatActivity {
    /**
     * Holds the most recently parsed page of the response; each fetch task overwrites it before
     * copying its rows into newsList.
     */
    private JSONArray list = null;
    /**
     * All rows loaded so far across pages, in response order; it is created in onCreate only when
     * online, and the adapter, the click listener and both fetch tasks share it.
     */
    private List<NewsList> newsList = null;
    private NewsListAdapter newsListAdapter = null;
    public ProgressBar pb;
    private RecyclerView listView = null;
    /**
     * Zero-based page index used in the request URL. It goes up by one each time the scroll
     * threshold is passed, and back by one when that page fails, so the next scroll asks again.
     */
    private Integer pageNumber = 0;
    public View v = null;
    /**
     * Theme resource id currently applied; it is 0 until onCreate reads it from the nightMode
     * preference.
     */
    public int mThemeId = 0;
    /**
     * Stays 0 until the first onResume, so the theme check is skipped for the resume that directly
     * follows onCreate.
     */
    public int bypass = 0;
    public Context context;
    public Toolbar toolbar;
    public TextView emptyTextView;
    /**
     * PKs of the posts around the clicked row, rebuilt on each click and handed to the detail
     * screen.
     */
    public ArrayList<String> pkArray =  new ArrayList<String>();
    /**
     * startIndex and endIndex are the inclusive range of newsList indices copied into pkArray for
     * the latest click.
     */
    public int startIndex = 0;
    public int endIndex = 0;
    public LinearLayoutManager layoutManager;
    public ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(
                "BOOT_PREF", Context.MODE_PRIVATE);
        mThemeId = prefs.getInt("nightMode", mThemeId);
        // A stored value of 0 means no theme has been chosen yet, so the base theme is saved for
        // later reads; either way the theme is set before setContentView so the layout is inflated
        // with it.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            SharedPreferences pres = getSharedPreferences(
                    "BOOT_PREF", Context.MODE_PRIVATE);
            pres.edit()
                    .putInt("nightMode", mThemeId)
                    .commit();
            setTheme(mThemeId);
        }
        setContentView(R.layout.news_list);
        context = this.getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        // The dark theme also paints the toolbar black.
        if(mThemeId==R.style.AppTheme_Dark){
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }
        pb = (ProgressBar) findViewById(R.id.progress);
        pb.setVisibility(View.VISIBLE);
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        emptyTextView.setVisibility(View.GONE);
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);
        toolbar.setTitle("Polity");
        boolean internetconnection = utilities.Utils.isOnline(NewsListActivity.this.context);
        // When offline, only the message is shown and the spinner hidden; no list, adapter or
        // request is set up, so neither fetch task runs.
        if(!internetconnection) {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText("This app needs internet connection and you dont have one!  Please switch it on and try again");
            pb.setVisibility(View.INVISIBLE);

        }
        else {
            // Page 0 of topic 6; the scroll listener builds the later page URLs in the same form
            // from pageNumber.
            String URL="http://news.example/get_posts/topic/6/page/"+pageNumber.toString() + "/";

            newsList = new ArrayList<NewsList>();
            listView = (RecyclerView)findViewById(R.id.newsList);
            layoutManager = new LinearLayoutManager(NewsListActivity.this.context);
            listView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            SpacesItemDecoration decoration = new SpacesItemDecoration(2);
            listView.addItemDecoration(decoration);
            v = getLayoutInflater().inflate(
                    R.layout.footer_view, listView, false);
            // Runs the first request off the main thread; its onPostExecute finishes setting up
            // the list.
            new FetchData(URL).execute();
        }


    }

    /**
     * Saves the dark theme, then starts a new instance of this screen, which reads its theme from
     * the nightMode preference in onCreate; commit writes synchronously, so the value is stored
     * before that instance starts.
     */
    public void setDarkTheme() {
        mThemeId=R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        SharedPreferences prefs = getSharedPreferences(
                "BOOT_PREF", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("nightMode", mThemeId)
                .commit();
        Intent intent = new Intent(NewsListActivity.this,NewsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId",mThemeId);
        startActivity(intent);
    }
    /**
     * Same steps as setDarkTheme for the base theme; the toolbar colour is not touched here
     * because the new instance only blackens it for the dark theme.
     */
    public void setLightTheme() {
        mThemeId = R.style.AppTheme_Base;
        SharedPreferences prefs = getSharedPreferences(
                "BOOT_PREF", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("nightMode", mThemeId)
                .commit();
        Intent intent = new Intent(NewsListActivity.this,NewsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId",mThemeId);
        startActivity(intent);
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences(
                "BOOT_PREF", Context.MODE_PRIVATE);
        // Another screen may have changed nightMode while this one was paused; if nothing is
        // stored, the default keeps the current theme and nothing happens.
        int currentTheme = prefs.getInt("nightMode", mThemeId);

        // The first onResume follows onCreate, which already applied the stored theme, so it only
        // sets bypass. Later, a mismatch relaunches with the opposite of mThemeId; for example, if
        // base is shown and dark is stored, setDarkTheme runs.
        if(bypass!=0) {
            if (mThemeId != currentTheme) {
                // current theme is not current displayed theme.
                if (mThemeId == R.style.AppTheme_Base) {
                    setDarkTheme();
                } else {
                    setLightTheme();
                }
            }
        }else{

            bypass=1;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen's start to Google Analytics; onStop reports the matching stop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    /**
     * Loads page 0 and sets up the list: the request runs in doInBackground and all view work
     * happens in onPostExecute on the main thread. The weak reference is used only to check that
     * the activity exists and is not finishing before error text is shown.
     */
    private class FetchData extends AsyncTask<String, Integer, String>  {
        String URL;
        WeakReference<NewsListActivity> activityWeakRef = null;

        public FetchData(String URL){
            this.URL=URL;
            this.activityWeakRef = new WeakReference<>(NewsListActivity.this);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            RestClient client = new RestClient(URL);
            publishProgress(0);
            // Connection and other failures are only logged here; the response read afterwards is
            // judged in onPostExecute through Utils.isJson.
            try {
                try {
                    client.Execute(RestClient.RequestMethod.GET);
                } catch (java.net.ConnectException ce) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A cancelled task returns null, and AsyncTask then calls onCancelled instead of
            // onPostExecute.
            if(isCancelled()) {
                publishProgress(1);
                return null;
            }
            else
            {
                return client.getResponse();
            }

        }

        @Override
        protected void onPostExecute(String response){
            if(pd != null){
                pd.dismiss();
            }
            boolean validJson = utilities.Utils.isJson(response);
            // A response that is not JSON, including one from a failed request, shows the network
            // error and hides the spinner; no adapter is set on the list.
            if (!validJson) {
                if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                    pb.setVisibility(View.INVISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("Network Error Could not Fetch the data");
                }
            }
            else
            {
                try {
                    // list starts as null and FetchData is the only task that runs before the
                    // scroll listener exists, so a parse failure leaves it null and the error
                    // branch below runs.
                    list = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (list == null) {
                    if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("Error Oops!! There is some network problem. Please try again in some time");
                    }
                    pb.setVisibility(View.INVISIBLE);
                }

                else {
                    //Parse the JSON data
                    if(list.length()!=0) {
                        // Each element needs an integer pk and a fields object with title, summary
                        // and datetime; a missing key ends the loop, keeping the rows added before
                        // it. An empty array skips this, so an empty list is shown with no
                        // message.
                        try {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.getJSONObject(i);
                                Integer pk = obj.getInt("pk");
                                JSONObject fields = obj.getJSONObject("fields");
                                String title = fields.getString("title");
                                String summary = fields.getString("summary");
                                String datetime = fields.getString("datetime");
                                // Keeps at most the first ten characters of datetime; shorter
                                // values are left as they are.
                                if (datetime.length() > 10)
                                    datetime = datetime.substring(0, 10);
                                newsList.add(new NewsList(pk, title, summary, datetime));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    pb.setVisibility(View.INVISIBLE);

                    // Setting the Adapter with the RecyclerView


                    newsListAdapter = new NewsListAdapter(getBaseContext(), R.layout.news_list_template, newsList);
                    // The adapter is bound to newsList itself, so rows that FetchDataEndless
                    // appends appear after notifyDataSetChanged without a new adapter.
                    listView.setAdapter(newsListAdapter);

                    newsListAdapter.SetOnItemClickListener(
                            new NewsListAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(View v, int position) {
                                    v.getFocusables(position);
                                    v.setSelected(true);
                                    int temp = 0;

                                    // Picks a window of about ten rows around the click, and temp,
                                    // the clicked row's index inside that window. Example with 40
                                    // rows: click 2 gives rows 0 to 10 and temp 2; click 12 gives
                                    // rows 8 to 18 and temp 4; click 38 gives rows 30 to 39 and
                                    // temp 8.
                                    if((position-5)< 0){
                                        startIndex = 0;
                                        if(newsList.size() >= 10)
                                            endIndex = 10;
                                        else
                                            endIndex = newsList.size()-1;
                                        temp = position;
                                    }
                                    else if((position+6)> newsList.size()){
                                        // Near the end, the window is the last ten rows, or the
                                        // whole list when it has fewer than ten, such as rows 0 to
                                        // 5 of 6.
                                        endIndex = newsList.size()-1;
                                        if((newsList.size()-10) < 0) {
                                            startIndex = 0;
                                            temp = position;
                                        }
                                        else {
                                            startIndex = newsList.size() - 10;
                                            temp = position - startIndex;
                                        }
                                    }
                                    else {
                                        // In the middle, the window runs from four rows before to
                                        // six rows after the click; this branch is only reached
                                        // when position is at least 5, so temp is 4.
                                        endIndex = position + 6;
                                        if((position-5)<0)
                                        {
                                            startIndex = 0;
                                            temp = position;
                                        }
                                        else {
                                            startIndex = position - 4;
                                            temp = position - startIndex;
                                        }
                                    }
                                    pkArray.clear();
                                    // The size check keeps the copy inside the list when endIndex
                                    // is 10 but there are exactly 10 rows, giving indices 0 to 9.
                                    for (int j = startIndex; j <= endIndex && j < newsList.size(); j++) {
                                        int pk = newsList.get(j).getPk();
                                        pkArray.add(Integer.toString(pk));
                                    }
                                    Integer pk = newsList.get(position).getPk();
                                    Bundle bundle = new Bundle();
                                    // catPK 6 is the same topic used in the request URLs; the
                                    // window, the clicked row's index in it, flag 0 and the
                                    // current theme all go to NewsContentDisplayActivity.
                                    bundle.putString("catPK", "6");
                                    bundle.putString("pk", pk.toString());
                                    bundle.putStringArrayList("pkArray", pkArray);
                                    bundle.putInt("position", temp);
                                    bundle.putInt("flag", 0);
                                    Intent intent = new Intent(NewsListActivity.this, NewsContentDisplayActivity.class);
                                    intent.putExtras(bundle);
                                    intent.putExtra("mThemeId",mThemeId);
                                    startActivity(intent);
                                }
                            });

                    listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // The next page loads once the last visible row reaches the last row
                            // of the pages loaded so far. Example: with pageNumber 0 the threshold
                            // is row 19. pageNumber is increased before the request, so the same
                            // page is not requested twice while it is pending.
                            if(layoutManager.findLastVisibleItemPosition() >=  ((pageNumber*20)+20)-1) {
                                pageNumber++;
                                String URL = "http://news.example/get_posts/topic/6/page/" + pageNumber.toString() + "/";
                                new FetchDataEndless(URL).execute();
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * Loads one later page and appends it. Unlike FetchData it does not build the adapter or
     * listeners, so it depends on FetchData having already set up newsList, newsListAdapter and
     * listView.
     */
    private class FetchDataEndless extends AsyncTask<String, Void, String>  {
        String URL;
        WeakReference<NewsListActivity> activityWeakRef = null;

        public FetchDataEndless(String URL){
            this.URL=URL;
            this.activityWeakRef = new WeakReference<>(NewsListActivity.this);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            RestClient client = new RestClient(URL);
            publishProgress();
            try {
                try {
                    client.Execute(RestClient.RequestMethod.GET);
                } catch (java.net.ConnectException ce) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(isCancelled()) {
                return null;
            }
            else
            {
                return client.getResponse();
            }

        }

        @Override
        protected void onPostExecute(String response) {
            boolean validJson = utilities.Utils.isJson(response);
            // On a response that is not JSON, the error text is shown while the rows already
            // loaded stay in place.
            if (!validJson) {
                if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("Network Error Could not Fetch the data\"");
                }
                pb.setVisibility(View.INVISIBLE);
                pageNumber--;
            }
            else {
                try {
                    // On a parse failure list is cleared, so the previous page's array is not
                    // appended again and the error below is shown.
                    list = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    list = null;
                }

                if (list == null) {
                    if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("Error Oops!! There is some network problem. Please try again in some time");
                    }
                    pb.setVisibility(View.INVISIBLE);
                    pageNumber--;
                } else {
                    //Parse the JSON data
                    if (list.length() != 0) {
                        // An empty page adds nothing and does not refresh the adapter. pageNumber
                        // stays raised, so the threshold moves 20 rows further; for example, after
                        // an empty page 1 with 20 rows loaded, the threshold is row 39 and is
                        // never reached.
                        try {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.getJSONObject(i);
                                Integer pk = obj.getInt("pk");
                                JSONObject fields = obj.getJSONObject("fields");
                                String title = fields.getString("title");
                                String summary = fields.getString("summary");
                                String datetime = fields.getString("datetime");
                                if (datetime.length() > 10)
                                    datetime = datetime.substring(0, 10);
                                newsList.add(new NewsList(pk, title, summary, datetime));
                            }
                        } catch (JSONException e) {

                        }
                        // A malformed element ends the loop without logging, but the rows added
                        // before it are still shown by this refresh.
                        newsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the search item is handled here, and it opens search with the current theme; every
        // item, search included, is still passed to the superclass.
        if (id == R.id.action_search) {
            Intent intent = new Intent(NewsListActivity.this, SearchImplentationActivity.class);
            intent.putExtra("mThemeId", mThemeId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

}
