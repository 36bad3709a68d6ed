/*
 * Shows the articles of one part or chapter as a scrolling list, read from the local Room tables
 * in English or Hindi according to a stored language setting. onCreate applies the saved theme,
 * reads the "id" and "status" extras and starts LoadList, which queries on a worker thread, sorts
 * the rows with MyComparator and, back on the UI thread, binds them to an ArticleAdapter whose
 * clicks open ArticleDisplayFragmentActivity. Theme and language are kept in the "BOOT_PREF"
 * preferences under "nightMode" and "language". onResume compares them with the values captured at
 * creation and restarts the screen with the same id and status when either has changed.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import objects.ArticleAdapter;
import objects.ArticleObject;

import roomdb.ArticlesHindiModel;
import roomdb.ArticlesModel;
import roomdb.MyRoomDataBase;

import utilities.MyComparator;
import utilities.SpacesItemDecoration;
import utilities.Utils;

public class ArticlesListActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ProgressBar progress;
    private RecyclerView articlesList;
    private Context context;
    public LinearLayoutManager layoutManager;
    /**
     * Filled by LoadList.doInBackground and returned as is, so the adapter and the click listener
     * index the very same sorted list.
     */
    private List<ArticleObject> articleList = new ArrayList<>();
    MyRoomDataBase myRoomDataBase;
    /**
     * Holds a style resource id; 0 means nothing has been stored yet, which onCreate replaces with
     * AppTheme_Base.
     */
    public int mThemeId = 0;
    public int id;
    private String status;
    /**
     * Stays 0 until the first onResume, which only sets it to 1, so the theme comparison is
     * skipped on the resume right after onCreate and runs on every later resume.
     */
    public int bypass = 0;
    /**
     * 1 selects the Hindi tables in LoadList; any other value selects the English ones.
     */
    public int language = 0;

    /**
     * True only when language is 1; for 0 or any other value it returns false.
     */
    private boolean selectedLanguage() {
        if (language == 1) {
            return true;
        } else
            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored theme must be read and applied before setContentView so the layout inflates
        // with it; the current field value (0) is the default when the key is absent.
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        Bundle extras = getIntent().getExtras();
        if(mThemeId != 0){
            setTheme(mThemeId);
        }else {
            // First run: the base theme is chosen and saved so later reads of "nightMode" and the
            // onResume comparison see a real style id instead of 0.
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode",mThemeId).apply();
            setTheme(mThemeId);
        }

        setContentView(R.layout.articles_list);
        ((ConstitutionOfIndia) getApplication()).getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.articles);
        Utils utils = new Utils();
        utils.setCustomFontToTollbarTextView(toolbar,this);
        // The navigation click listener below sends the toolbar arrow to onBackPressed, so it acts
        // like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.INVISIBLE);
        articlesList = (RecyclerView) findViewById(R.id.List_Articles_List1);
        layoutManager = new LinearLayoutManager(context);
        // The dark theme also gets a black toolbar set in code; setDarkTheme does the same before
        // restarting.
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }
        myRoomDataBase = Room.databaseBuilder(getApplicationContext(), MyRoomDataBase.class, "ConstitutionOfIndia").build();
        // LoadList only appends, so the list must start empty.
        articleList.clear();
        // Extras must be present; status must be non-null because doInBackground calls
        // compareToIgnoreCase on it.
        id = extras.getInt("id");
        status = extras.getString("status");

        // One load per creation; id and status are handed to the task rather than read again from
        // the activity.
        new LoadList(id, status).execute();
    }

    /**
     * Stores the dark style with commit(), which writes synchronously, so the restarted instance
     * reads it in onCreate; the id and status go along so the same list is reloaded.
     */
    public void setDarkTheme() {
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode",mThemeId).commit();
        Intent intent = new Intent(this, ArticlesListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mThemeId",mThemeId);
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        bundle.putString("status",status);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same restart as setDarkTheme with the base style; the toolbar colour is left for the new
     * instance's theme.
     */
    public void setLightTheme() {
        mThemeId = R.style.AppTheme_Base;
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode",mThemeId).commit();
        Intent intent = new Intent(this, ArticlesListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mThemeId",mThemeId);
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        bundle.putString("status",status);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to the current theme, so a missing key never counts as a change.
        int  newTheme = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode",mThemeId);
        // Example: the user leaves with AppTheme_Base, another screen stores AppTheme_Dark, and on
        // return bypass is 1 and the values differ, so setDarkTheme restarts the screen.
        if(bypass != 0){
            if(mThemeId != newTheme){
                // Switches to the opposite of the current theme rather than applying newTheme
                // directly, which assumes only two theme values ever exist.
                if(mThemeId == R.style.AppTheme_Base){
                    setDarkTheme();
                }else {
                    setLightTheme();
                }
            }
        }else{
            bypass = 1;
        }

        // Checked on every resume; on the first one it always matches because onCreate just read
        // the same key.
        int newLanguage = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language",language);
        // Restarting with the same extras makes the new instance read the new language and query
        // the other table set.
        if(language != newLanguage){
            Intent intent = new Intent(ArticlesListActivity.this,
                    ArticlesListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mThemeId",mThemeId);
            Bundle bundle = new Bundle();
            bundle.putInt("id",id);
            bundle.putString("status",status);
            intent.putExtras(bundle);
            startActivity(intent);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are reported in the matching onStart/onStop pair.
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
        getMenuInflater().inflate(R.menu.menu_articles_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            // Search opens with the current theme id; items not matched here only reach the
            // superclass call.
            case R.id.action_search:
                Intent intent = new Intent(this, SearchImplentationActivity.class);
                intent.putExtra("mThemeId",mThemeId);
                startActivity(intent);
                break;
            case R.id.action_language:
                if (language == 0) {//For English
                    // commit() makes the flipped value visible before the restarted screen's
                    // onCreate reads it; MainActivity is then started with NEW_TASK and
                    // CLEAR_TASK, which clears the task it lands in and makes it the root.
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 1).commit();
                    Intent intent1 = new Intent(ArticlesListActivity.this, ArticlesListActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("mThemeId",mThemeId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",id);
                    bundle.putString("status",status);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    Intent intent2 = new Intent(ArticlesListActivity.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);
                } else {//For Hindi
                    // Mirror of the other branch: any language other than 0 is flipped back to 0.
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 0).commit();
                    Intent intent1 = new Intent(ArticlesListActivity.this, ArticlesListActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("mThemeId",mThemeId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",id);
                    bundle.putString("status",status);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    Intent intent2 = new Intent(ArticlesListActivity.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);

                }
        }

        // Even handled items fall through here, so the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress bar while it runs and hides it after binding; it appends to the
     * activity's articleList rather than to a list of its own.
     */
    private class LoadList extends AsyncTask<Void, Void, List<ArticleObject>> {
        int _id;
        String _status;

        public LoadList(int id, String status) {
            this._id = id;
            this._status = status;
        }

        @Override
        protected void onPreExecute() {

            progress.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        @Override
        protected List<ArticleObject> doInBackground(Void... voids) {
            // Matching ignores case, so "Parts" or "CHAPTER" work too; any other status loads
            // nothing and an empty list is shown.
            if (_status.compareToIgnoreCase("parts") == 0) {
                // Reads the activity's language field at run time, not a copy taken at
                // construction.
                if (language == 1) {
                    List<ArticlesHindiModel> ArticlesModels = ConstitutionOfIndia.get().getDB().articlesHindiInterface().getArticlesHindiByPart(_id);
                    for (ArticlesHindiModel c : ArticlesModels) {
                        // Hindi and English rows are mapped to ArticleObject with the same fields
                        // in the same order, so the adapter needs no language check.
                        articleList.add(new ArticleObject(c.getId(), c.getTitle(), c.getDescription(), c.getContent(), c.getPartid(), c.getChapterid()));
                    }
                } else {
                    List<ArticlesModel> ArticlesModels = ConstitutionOfIndia.get().getDB().articlesInterface().getArticleByPart(_id);
                    for (ArticlesModel c : ArticlesModels) {
                        articleList.add(new ArticleObject(c.getId(), c.getTitle(), c.getDescription(), c.getContent(), c.getPartid(), c.getChapterid()));
                    }
                }

            } else if (_status.compareToIgnoreCase("chapter") == 0) {
                if (language == 1) {
                    List<ArticlesHindiModel> ArticlesModels = ConstitutionOfIndia.get().getDB().articlesHindiInterface().getArticleHindiByChapter(_id);
                    for (ArticlesHindiModel c : ArticlesModels) {
                        articleList.add(new ArticleObject(c.getId(), c.getTitle(), c.getDescription(), c.getContent(), c.getPartid(), c.getChapterid()));
                    }
                } else {
                    List<ArticlesModel> ArticlesModels = ConstitutionOfIndia.get().getDB().articlesInterface().getArticleByChapter(_id);
                    for (ArticlesModel c : ArticlesModels) {
                        articleList.add(new ArticleObject(c.getId(), c.getTitle(), c.getDescription(), c.getContent(), c.getPartid(), c.getChapterid()));
                    }
                }

            }
            // Sorts in place and returns articleList itself, so click positions match the
            // displayed order.
            Collections.sort(articleList, new MyComparator());
            return articleList;

        }


        @Override
        protected void onPostExecute(List<ArticleObject> articleObjects) {
            // Called on the UI thread with the list from doInBackground; each item uses
            // chapter_list_template.
            ArticleAdapter articleAdapter =
                    new ArticleAdapter(context, R.layout.chapter_list_template, articleObjects);
            articlesList.setAdapter(articleAdapter);
            articlesList.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Added once per screen because LoadList runs once per onCreate; a second run would
            // add the spacing again.
            articlesList.addItemDecoration(new
                    SpacesItemDecoration(2));
            articleAdapter.SetOnItemClickListener(new
                                                          ArticleAdapter.OnItemClickListener() {
                                                              @Override
                                                              public void onItemClick(View view, int position) {

                                                                  // Only status, id and position are passed on, so the
                                                                  // display screen gets the index into this sorted
                                                                  // list, not the article itself.
                                                                  ArticleObject object = articleList.get(position);
                                                                  Bundle bundle = new Bundle();
                                                                  bundle.putString("status", status);
                                                                  bundle.putInt("id", id);
                                                                  bundle.putInt("position", position);
                                                                  Intent intent = new Intent(ArticlesListActivity.this, ArticleDisplayFragmentActivity.class);
                                                                  intent.putExtra("mThemeId",mThemeId);
                                                                  intent.putExtras(bundle);

                                                                  startActivity(intent);
                                                              }
                                                          });
            // Hidden only after the adapter, layout manager and listener are in place.
            progress.setVisibility(View.INVISIBLE);


        }

    }
}
