/*
 * Shows the chapters of one part of the constitution in a vertical list, loaded from a remote API
 * when the launching intent carries a "URL" extra, or otherwise from the local database by the
 * "partsId" extra, in the table chosen by the stored language. Theme and language live in the
 * "BOOT_PREF" shared preferences. When either one changes, this screen starts a fresh instance of
 * itself with the same extras, and onCreate reads the preferences again. Both loaders fill the
 * shared chapterList and attach a ChapterAdapter. Tapping a row opens SectionsListActivity on the
 * API path or ArticlesListActivity on the database path.
 */
package com.pridanor.constitution;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiInterface;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import objects.ChapterAdapter;
import objects.ChapterObject;
import objects.ChaptersModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import roomdb.ChapterHindiModel;
import roomdb.ChapterModel;

import utilities.Constants;
import utilities.SpacesItemDecoration;
import utilities.Utils;

public class ChapterListActivity extends AppCompatActivity {

    /**
     * Style resource id of the active theme. A value of 0 means none is stored yet, and onCreate
     * then falls back to AppTheme_Base.
     */
    public int mThemeId = 0;
    private RecyclerView chaptersList;
    public Toolbar toolbar;
    public String URL;
    private Context context;
    /**
     * Read from the extras only on the database path. On the API path it stays 0, but it is still
     * written into every restart intent.
     */
    private int partsId;
    /**
     * Filled by whichever loader runs and read by the row click handlers by position. It is
     * appended to, never cleared, so its order matches the adapter only while a single load fills
     * it.
     */
    private List<ChapterObject> chapterList = new ArrayList<>();

    ProgressDialog progressDialog;
    public LinearLayoutManager layoutManager;
    /**
     * Stays 0 until the first onResume, which follows onCreate right after the theme was applied,
     * so the theme comparison is skipped once.
     */
    public int bypass = 0;
    public int language = 0;
    /**
     * Only a language value of 1 selects the Hindi chapter table. Any other value uses the default
     * table.
     */
    private boolean selectedLanguage() {
        return language == 1;
    }

    private ArrayList<HashMap<String, String>> list = null ;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is the field's current value, 0, so a missing key reads as "no theme
        // stored".
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);


        // Kept as it was at creation so onResume can tell whether another screen changed the
        // language in the meantime.
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        Bundle extras = getIntent().getExtras();

        // setTheme must run before setContentView so the layout inflates with the theme's
        // attributes. The fallback is also persisted, so later comparisons in onResume see a real
        // style id instead of 0.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).apply();
            setTheme(mThemeId);
        }

        setContentView(R.layout.chapter_list);


        // The cast requires the application class to be ConstitutionOfIndia. Any other class would
        // throw a ClassCastException here.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);


        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);


        setSupportActionBar(toolbar);
        setTitle(R.string.chapters);

        /*
        Method for setting tool_bar font family
         */
        Utils _utils = new Utils();
        _utils.setCustomFontToTollbarTextView(toolbar, this);

        // getSupportActionBar is non-null here because setSupportActionBar was called with the
        // toolbar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Chapters...");



        chaptersList = (RecyclerView) findViewById(R.id.List_Chapter_List1);

        layoutManager = new LinearLayoutManager(context);

        // With the dark theme the toolbar is painted black explicitly rather than taking its
        // colour from the style.
        if(mThemeId == R.style.AppTheme_Dark){
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The launching intent must carry extras, otherwise extras is null and this call throws.
        URL = extras.getString("URL");

        if(URL != null) {
            getChapters(extras.getString("URL"));
        }else {
            // No URL given: load the chapters of the part from the local database
            partsId = extras.getInt("partsId");
            new ChapterListLoader(partsId).execute();
        }



    }

    /**
     * The theme is saved with commit, which writes synchronously, so the new instance reads the
     * dark theme in onCreate. partsId and URL are re-sent so it reloads the same chapters, and a
     * null URL again selects the database path.
     */
    public void setDarkTheme(){
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();

        Intent intent = new Intent(ChapterListActivity.this, ChapterListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId", mThemeId);

        Bundle bundle = new Bundle();
        bundle.putInt("partsId", partsId);
        bundle.putString("URL", URL);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Same restart as setDarkTheme, but the toolbar is not recoloured here because the new
     * instance takes its colours from the light theme.
     */
    public void setLightTheme(){
        mThemeId = R.style.AppTheme_Base;
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();

        Intent intent = new Intent(ChapterListActivity.this, ChapterListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId", mThemeId);

        Bundle bundle = new Bundle();
        bundle.putInt("partsId", partsId);
        bundle.putString("URL", URL);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A database load still running when the screen goes must not leave its dialog behind.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the key is missing, temp equals mThemeId and nothing changes.
        int temp = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        if (bypass != 0) {
            if (mThemeId != temp) {

                // The stored value differs from the current one, and only two themes exist here,
                // so the current theme decides the switch. For example, mThemeId is AppTheme_Base
                // while another screen stored AppTheme_Dark, so setDarkTheme runs.
                if (mThemeId == R.style.AppTheme_Base) {
                    setDarkTheme();
                } else {
                    setLightTheme();
                }

            }
        } else {
            bypass = 1;

        }

        // This restart passes the extras this screen was opened with, so the new instance loads
        // the same chapters, from the API or from the local database.
        if (language != getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language)) {


            Intent intent = new Intent(ChapterListActivity.this, ChapterListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("mThemeId", mThemeId);
            Bundle b = new Bundle();
            // This overwrites any partsId in the copied extras with the field. The value is the
            // same on the database path and 0 on the API path.
            b.putInt("partsId", partsId);
            intent.putExtras(b);
            startActivity(intent);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics counts this screen as visible only
        // between the two calls.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chapter_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_language) {
            // Flips the stored language with commit, restarts this screen, then starts
            // MainActivity with FLAG_ACTIVITY_CLEAR_TASK, which clears that task and makes
            // MainActivity its root. Any stored value other than 0 is treated as 1 and flips back
            // to 0.
            if(language == 0){
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 1).commit();
                Intent intent = new Intent(ChapterListActivity.this, ChapterListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("mThemeId", mThemeId);
                Bundle b = new Bundle();
                b.putInt("partsId", partsId);
                intent.putExtras(b);
                startActivity(intent);

                Intent i = new Intent(this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }else {
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 0).commit();
                Intent intent = new Intent(ChapterListActivity.this, ChapterListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("mThemeId", mThemeId);
                Bundle b = new Bundle();
                b.putInt("partsId", partsId);
                intent.putExtras(b);
                startActivity(intent);
                Intent i = new Intent(this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }else if (id == R.id.action_search) {
            // The current theme id goes along as the "mThemeId" extra.
            Intent intent = new Intent(this, SearchImplentationActivity.class);
            intent.putExtra("mThemeId", mThemeId);
            startActivity(intent);
        }

        // Returning super's result keeps the default handling for items not matched above.
        return super.onOptionsItemSelected(item);
    }

    /*
    Get chapter data from chapters json api
     */
    private void getChapters(String url){

        SharedPreferences sharedPreferences = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // The token is sent in the Authorization-style header as "token " followed by the stored
        // value.
        String accessToken = sharedPreferences.getString("access_token", "");

        Call<ChaptersModel> call = apiInterface.getAllChapters(url, "token " + accessToken);
        // enqueue runs the request off the main thread. On Android, Retrofit delivers the
        // callbacks on the main thread, so the views are touched directly inside them.
        call.enqueue(new Callback<ChaptersModel>() {
            @Override
            public void onResponse(Call<ChaptersModel> call, Response<ChaptersModel> response) {
                // A response with no body (an error status) lists nothing and says so. onFailure
                // only covers requests that never got a response.
                if (response.body() != null) {
                    // Each result is appended in the order the API returns it, and that order
                    // becomes the row order.
                    for (ChaptersModel.Results chapter : response.body().getResults()) {

                        // The second constructor argument is the chapter's law value here, while
                        // the database path passes the part id in the same place.
                        chapterList.add(new ChapterObject(chapter.getId(),
                                chapter.getLaw(),
                                chapter.getTitle(),
                                chapter.getDescription()));
                    }
                    // The adapter is created only after the list is full, so the first layout
                    // already shows every row.
                    ChapterAdapter adapter = new ChapterAdapter(context, R.layout.chapter_list_template, chapterList);

                    chaptersList.setAdapter(adapter);
                    chaptersList.setLayoutManager(layoutManager);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // Each call adds another decoration. It runs once per load here, so the
                    // spacing is not doubled.
                    chaptersList.addItemDecoration(new SpacesItemDecoration(2));
                    adapter.SetOnItemClickListener(new ChapterAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // by clicking on row, go to the sections of the chapter
                            ChapterObject chapterObject = chapterList.get(position);

                            Bundle params = new Bundle();
                            // The sections screen receives a query URL built from the tapped
                            // chapter's id, plus status Constants.SECTION.
                            params.putString("URL", "https://api.example/coi/section/?chapter=" + chapterObject.getId());
                            params.putInt("status", Constants.SECTION);
                            Intent intent = new Intent(ChapterListActivity.this,
                                    SectionsListActivity.class);
                            intent.putExtras(params);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Chapters could not be fetched", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChaptersModel> call, Throwable t) {
                // Shown when Retrofit reports no usable response. Nothing is added to the list.
                Toast.makeText(getApplicationContext(), "please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });


    }



    /**
     * A non-static inner class, so it reads the activity's fields directly. doInBackground runs on
     * a worker thread, and the pre and post steps run on the main thread. The query reads the
     * partsId field, which holds the same value as _id when started from onCreate.
     */
    private class ChapterListLoader extends AsyncTask<Void, Void, List<ChapterObject>> {
        int _id;

        public ChapterListLoader(int id){
            this._id = id;
        }


        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user cannot dismiss it while the query runs.
            progressDialog.show(); // showing progress bar while fetching chapters data
            super.onPreExecute();
        }

        @Override
        protected List<ChapterObject> doInBackground(Void... voids) {
            // The language field chooses between the default chapter table and the Hindi one. Both
            // are queried by the same partsId.
            if(!selectedLanguage()){
                List<ChapterModel> data = ConstitutionOfIndia.get().getDB().chapterInterface().getChapters(partsId);

                for (ChapterModel currentData : data) {
                    // Logs one line per row as id;partid;title;description.
                    Log.d("CaptersData:-  ",currentData.getId() + ";" +
                            currentData.getPartid() + ";" +
                            currentData.getTitle() + ";" +
                            currentData.getDescription());
                    chapterList.add(new ChapterObject(currentData.getId(), currentData.getPartid(), currentData.getTitle(), currentData.getDescription()));
                }
            } else {
                List<ChapterHindiModel> data = ConstitutionOfIndia.get().getDB().chapterHindiInterface().fetchSingleChapter(partsId);

                for (ChapterHindiModel currentData : data) {
                    chapterList.add(new ChapterObject(currentData.getId(), currentData.getPartid(), currentData.getTitle(), currentData.getDescription()));
                }
            }

            // The shared list itself is returned, so result and chapterList are the same object
            // and the click handler's position lookup matches the adapter.
            return chapterList;
        }

        @Override
        protected void onPostExecute(List<ChapterObject> result) {
            ChapterAdapter adapter = new ChapterAdapter(context, R.layout.chapter_list_template, result);

            chaptersList.setAdapter(adapter);
            chaptersList.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            chaptersList.addItemDecoration(new SpacesItemDecoration(2));
            adapter.SetOnItemClickListener(new ChapterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The position comes from the adapter, which was built on this same list, so
                    // the index is in range.
                    ChapterObject chapterObject = chapterList.get(position);

                    Bundle params = new Bundle();
                    // The articles screen gets the chapter id, the status string "chapter" and the
                    // current theme id.
                    params.putInt("id", chapterObject.getId());
                    params.putString("status", "chapter");
                    Intent intent = new Intent(ChapterListActivity.this, ArticlesListActivity.class);
                    intent.putExtras(params);
                    intent.putExtra("mThemeId", mThemeId);
                    startActivity(intent);
                }
            });
            // The dialog is dismissed here, or at onDestroy. If doInBackground throws, it stays on
            // screen.
            progressDialog.dismiss();
        }

    }


}
