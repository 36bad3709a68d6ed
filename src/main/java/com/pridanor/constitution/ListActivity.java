/*
 * Shows one of three lists (amendments, schedules or parts), picked by the "status" string extra
 * and read from the database that ConstitutionOfIndia.get().getDB() returns, using either the
 * English or the Hindi tables. onCreate reads the stored theme and language ints from the
 * "BOOT_PREF" preferences, applies the theme, sets up the toolbar and a vertical RecyclerView,
 * then starts the one AsyncTask loader that matches status. Each loader fills an activity-level
 * list on a background thread, then binds an adapter on the main thread and opens a detail screen
 * when a row is tapped. onResume and the language menu item restart the activity with an intent
 * carrying status whenever the stored theme or language differs from what this instance was built
 * with.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;

import objects.AmendmentAdapter;
import objects.AmendmentObject;
import objects.PartAdapter;
import objects.PartObject;
import objects.ScheduleAdapter;
import objects.ScheduleObject;

import roomdb.AmendmentsHindiModel;
import roomdb.AmendmentsModel;
import roomdb.PartHindiModel;
import roomdb.PartModel;
import roomdb.ScheduleHindiModel;
import roomdb.ScheduleModel;

import utilities.SpacesItemDecoration;

public class ListActivity extends AppCompatActivity {

    private Context context;
    /**
     * Each list is appended to only by its loader's doInBackground, then read on the main thread
     * by the adapter and the click listener, which index it by adapter position. Nothing here
     * clears a list, so a new activity instance is what starts it empty.
     */
    private List<AmendmentObject> amendmentList = new ArrayList<>();
    private List<ScheduleObject> scheduleList = new ArrayList<>();
    private List<PartObject> partList = new ArrayList<>();
    private RecyclerView list;
    /**
     * Set from the "status" extra in onCreate and put into every restart intent, so the restarted
     * activity shows the same list. A value matching none of the three names starts no loader and
     * leaves the list empty.
     */
    private String status = "";
    public Toolbar toolbar;
    final int DEFAULT_THEME = 0;
    public LinearLayoutManager layoutManager;
    public int mThemeId = DEFAULT_THEME;
    public ProgressBar progress;
    /**
     * Stays 0 until the first onResume after onCreate, which only sets it to 1. That skips the
     * theme comparison right after creation, when mThemeId was just read from the same preference.
     */
    public int bypass = 0;
    /**
     * A value of 1 makes the loaders read the Hindi tables; any other value reads the English
     * ones.
     */
    public int language = 0;

    /**
     * Reads a boolean "language" from the default shared preferences, a different store from the
     * int "language" in "BOOT_PREF" used elsewhere in this class, and returns false when it is
     * unset.
     */
    public boolean selectedLanguage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean hindi = prefs.getBoolean("language", false);
        return hindi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "nightMode" holds a style resource id, not an on/off flag. It falls back to the current
        // mThemeId, 0, when nothing has been stored.
        SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        mThemeId = getPrefs.getInt("nightMode", mThemeId);
        language = getPrefs.getInt("language", language);
        Bundle extras = getIntent().getExtras();
        // DEFAULT_THEME (0) means no theme was ever stored, so the manifest theme, the base one,
        // stays. setTheme must run before setContentView, or the views are inflated with the old
        // theme.
        if(mThemeId!=DEFAULT_THEME) {
            setTheme(mThemeId);
        }
        else {
            // Storing the real base style id lets the dark-toolbar check below and the comparison
            // in onResume work with an actual style rather than 0.
            mThemeId = R.style.AppTheme_Base;
        }

        setContentView(R.layout.list);
        context = this.getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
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
        // The dark theme also gets a black toolbar, set in code after the layout is inflated.
        if(mThemeId==R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        ((ConstitutionOfIndia) this.getApplication()).getTracker(
                ConstitutionOfIndia.TrackerName.APP_TRACKER);

        // The launching intent must carry a "status" string, because both extras and status are
        // dereferenced with no null check.
        status = extras.getString("status");
        list = (RecyclerView) findViewById(R.id.lists);
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.addItemDecoration(new SpacesItemDecoration(2));
        // The match ignores case, so for example "Parts" and "PARTS" both select the parts loader.
        if(status.compareToIgnoreCase("amendments")==0) {
            setTitle(R.string.amendments);
            AmendmentListLoader amendmentListLoader = new AmendmentListLoader(status);
            amendmentListLoader.execute();
        }
        else if(status.compareToIgnoreCase("schedules")==0) {
            setTitle(R.string.schedules);
            ScheduleListLoader scheduleListLoader = new ScheduleListLoader(status);
            scheduleListLoader.execute();
        }
        else if(status.compareToIgnoreCase("parts")==0) {
            setTitle(R.string.parts);
            PartListLoader partListLoader = new PartListLoader(status);
            partListLoader.execute();
        }
    }

    /**
     * Saves the dark style id and restarts this activity with CLEAR_TOP. The new instance's
     * onCreate reads "nightMode" and calls setTheme before inflating its views; status goes along
     * so the same list is reloaded.
     */
    public void setDarkTheme() {
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        getPrefs.edit().putInt("nightMode", mThemeId).apply();
        Intent intent = new Intent(this, ListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId", mThemeId);
        intent.putExtra("status", status);
        this.startActivity(intent);
    }

    /**
     * Mirrors setDarkTheme with the base style; no toolbar colour is set, since the restarted
     * instance inflates with the base theme.
     */
    public void setLightTheme() {
        mThemeId = R.style.AppTheme_Base;
        SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        getPrefs.edit().putInt("nightMode", mThemeId).apply();
        Intent intent = new Intent(this, ListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId", mThemeId);
        intent.putExtra("status", status);
        this.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // Falls back to mThemeId when unset, so a missing preference never counts as a change.
        int style = getPrefs.getInt("nightMode", mThemeId);
        // Example: dark mode is switched on in another screen, then the user comes back here.
        // bypass is 1, style is AppTheme_Dark and mThemeId is AppTheme_Base, so setDarkTheme
        // restarts the activity.
        if(bypass!=0) {
            if (mThemeId != style) {
                // Only two styles are told apart: if this instance is on the base style, the
                // stored one must be dark; otherwise the activity switches to light.
                if (mThemeId == R.style.AppTheme_Base) {
                    setDarkTheme();
                }
                else {
                    setLightTheme();
                }
            }
        }
        else {
            bypass = 1;
        }
        // This runs on every resume, including the first. At that point onCreate has just read the
        // same key, so the values match and no restart happens.
        Integer getLanguage = getPrefs.getInt("language",language);
        if(language!=getLanguage) {
            Intent listIntent = new Intent(this, ListActivity.class);
            listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            listIntent.putExtra("mThemeId", mThemeId);
            listIntent.putExtra("status", status);
            startActivity(listIntent);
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
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                // Passes the current style id so the search screen can match the theme.
                Intent intent = new Intent(this, SearchImplentationActivity.class);
                intent.putExtra("mThemeId", mThemeId);
                this.startActivity(intent);
                break;
            case R.id.action_language:
                // Toggles the stored language between 0 and 1. It restarts this list with the same
                // status, then starts MainActivity with NEW_TASK and CLEAR_TASK, which clears the
                // existing task before MainActivity starts.
                if(language==0) {
                    SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                    getPrefs.edit().putInt("language", 1).apply();
                    Intent refreshIntent = new Intent(this, ListActivity.class);
                    refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    refreshIntent.putExtra("mThemeId", mThemeId);
                    refreshIntent.putExtra("status", status);
                    startActivity(refreshIntent);

                    Intent intent2 = new Intent(this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);
                }
                else {
                    SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                    getPrefs.edit().putInt("language", 0).apply();
                    Intent refreshIntent = new Intent(this, ListActivity.class);
                    refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    refreshIntent.putExtra("mThemeId", mThemeId);
                    refreshIntent.putExtra("status", status);
                    startActivity(refreshIntent);

                    Intent intent2 = new Intent(this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);
                }
            // The language case has no break, so it falls into default, which only breaks.
            default:
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    };

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so the database query stays off the UI thread while the progress bar is shown.
     */
    private class AmendmentListLoader extends AsyncTask<Void, Void, List<AmendmentObject>> {

        String _status = "";
        public AmendmentListLoader(String status) {
            _status = status;
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected List<AmendmentObject> doInBackground(Void... voids) {

            // Reads the outer language field, which was set in onCreate before execute() was
            // called.
            if(language==1) {
                AmendmentsHindiModel amendmentsHindiModel;
                List<AmendmentsHindiModel> amendmentsHindiModelList = ConstitutionOfIndia.get().getDB().amendmentsHindiInterface().fetchAmendmentsHindiData();
                for (int i = 0; i < amendmentsHindiModelList.size(); i++) {
                    amendmentsHindiModel = amendmentsHindiModelList.get(i);
                    // Copies each row's id, title and content into an AmendmentObject, keeping the
                    // order the query returned.
                    amendmentList.add(new AmendmentObject(amendmentsHindiModel.getId(), amendmentsHindiModel.getTitle(), amendmentsHindiModel.getContent()));
                }
            }
            else {
                AmendmentsModel amendmentsModel;
                List<AmendmentsModel> amendmentsModelList = ConstitutionOfIndia.get().getDB().amendmentsInterface().fetchAmendmentsData();
                for (int i = 0; i < amendmentsModelList.size(); i++) {
                    amendmentsModel = amendmentsModelList.get(i);
                    amendmentList.add(new AmendmentObject(amendmentsModel.getId(), amendmentsModel.getTitle(), amendmentsModel.getContent()));
                }
            }
            // Returns the field itself, so result in onPostExecute is the same object as
            // amendmentList.
            return amendmentList;
        }

        @Override
        protected void onPostExecute(List<AmendmentObject> result) {
            AmendmentAdapter amendmentAdapter = new AmendmentAdapter(context, R.layout.amendments_template, amendmentList);
            list.setAdapter(amendmentAdapter);
            amendmentAdapter.SetOnItemClickListener(new AmendmentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes amendmentList, the list backing the adapter, so the tapped
                    // row and the object read here agree.
                    AmendmentObject temp = amendmentList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", temp.getId());
                    // The "status" value "list" and the row position go to the display activity
                    // together with the amendment id.
                    bundle.putString("status","list");
                    bundle.putInt("position",position);
                    Intent intent = new Intent(ListActivity.this, AmendmentDisplayFragmentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The progress bar is hidden only after the adapter and listener are in place.
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same structure as AmendmentListLoader, but for schedules: the query runs on a worker thread,
     * and binding and click handling run on the main thread.
     */
    private class ScheduleListLoader extends AsyncTask<Void, Void, List<ScheduleObject>> {

        String _status = "";
        public ScheduleListLoader(String status) {
            _status = status;
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected List<ScheduleObject> doInBackground(Void... voids) {

            if(language==1) {
                ScheduleHindiModel scheduleHindiModel;
                List<ScheduleHindiModel> scheduleHindiModelList = ConstitutionOfIndia.get().getDB().scheduleHindiInterface().fetchScheduleHindiData();
                for (int i = 0; i < scheduleHindiModelList.size(); i++) {
                    scheduleHindiModel = scheduleHindiModelList.get(i);
                    // Each schedule row is copied as id, title and content, keeping the query
                    // order.
                    scheduleList.add(new ScheduleObject(scheduleHindiModel.getId(), scheduleHindiModel.getTitle(), scheduleHindiModel.getContent()));
                }
            }
            else {
                ScheduleModel scheduleModel;
                List<ScheduleModel> scheduleModelList = ConstitutionOfIndia.get().getDB().scheduleInterface().fetchScheduleData();
                for (int i = 0; i < scheduleModelList.size(); i++) {
                    scheduleModel = scheduleModelList.get(i);
                    scheduleList.add(new ScheduleObject(scheduleModel.getId(), scheduleModel.getTitle(), scheduleModel.getContent()));
                }
            }
            // The field is returned, so onPostExecute's result and scheduleList are the same
            // object.
            return scheduleList;
        }

        @Override
        protected void onPostExecute(List<ScheduleObject> result) {
            ScheduleAdapter scheduleAdapter = new ScheduleAdapter(context, R.layout.schedules_template, scheduleList);
            list.setAdapter(scheduleAdapter);
            scheduleAdapter.SetOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Looks up the tapped schedule by adapter position in scheduleList, which
                    // backs the adapter.
                    ScheduleObject temp = scheduleList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", temp.getId());
                    bundle.putString("status","list");
                    bundle.putInt("position",position);
                    Intent scheduleDisplayActivity = new Intent(ListActivity.this, ScheduleDisplayFragmentActivity.class);
                    scheduleDisplayActivity.putExtras(bundle);
                    startActivity(scheduleDisplayActivity);
                }
            });
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same structure again for parts, except that a tap branches on the part's chapter flag to
     * choose the next screen.
     */
    private class PartListLoader extends AsyncTask<Void, Void, List<PartObject>> {

        String _status = "";
        public PartListLoader(String status) {
            _status = status;
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected List<PartObject> doInBackground(Void... voids) {

            if(language==1) {
                PartHindiModel partHindiModel;
                List<PartHindiModel> partHindiModelList = ConstitutionOfIndia.get().getDB().partsHindiInterface().fetchPartHindiData();
                for (int i = 0; i < partHindiModelList.size(); i++) {
                    partHindiModel = partHindiModelList.get(i);
                    // Parts also carry a chapter value, which onItemClick later uses to route the
                    // tap.
                    partList.add(new PartObject(partHindiModel.getId(), partHindiModel.getChapter(), partHindiModel.getTitle(), partHindiModel.getDescription()));
                }
            }
            else {
                PartModel partModel;
                List<PartModel> partModelList = ConstitutionOfIndia.get().getDB().partsInterface().fetchPartData();
                for (int i = 0; i < partModelList.size(); i++) {
                    partModel = partModelList.get(i);
                    partList.add(new PartObject(partModel.getId(), partModel.getChapter(), partModel.getTitle(), partModel.getDescription()));
                }
            }
            return partList;
        }

        @Override
        protected void onPostExecute(List<PartObject> result) {
            // Uses result, the same object as partList, so positions in the click listener line up
            // with the adapter.
            PartAdapter partAdapter = new PartAdapter(context, R.layout.parts_template, result);
            list.setAdapter(partAdapter);
            partAdapter.SetOnItemClickListener(new PartAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    v.getFocusables(position);
                    // Marks the tapped row view as selected before the next screen opens.
                    v.setSelected(true);
                    PartObject temp = new PartObject();
                    temp = partList.get(position);
                    // Example: a part whose getChapter() is 1 opens ChapterListActivity with
                    // "partsId". Any other value opens ArticlesListActivity with "id" and the
                    // status "parts".
                    if(temp.getChapter()==1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("partsId", temp.getId());
                        Intent intent = new Intent(ListActivity.this, ChapterListActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", temp.getId());
                        bundle.putString("status","parts");
                        Intent intent = new Intent(ListActivity.this, ArticlesListActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            progress.setVisibility(View.INVISIBLE);
        }
    }
}
