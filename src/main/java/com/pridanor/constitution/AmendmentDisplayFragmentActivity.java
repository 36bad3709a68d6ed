/*
 * Shows the amendments of the constitution as swipeable pages, in English or Hindi, inside a
 * themed screen with a toolbar, a navigation drawer and a banner ad. onCreate reads the theme and
 * language from the "BOOT_PREF" preferences, then loads either every amendment ("list") or the
 * rows matching a search string ("search") on a worker thread, and hands the resulting list to a
 * FragmentPagerAdapter on the UI thread. Each page is an AmendmentFragment, which the activity
 * finds again by its pager tag to forward text-size, in-page search and back-press actions. Theme
 * and language changes are written to the same preferences and then applied by relaunching this
 * activity with the same status, position and search string.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import fragments.AmendmentFragment;
import fragments.BadaChotaFragment;

import java.util.ArrayList;
import java.util.List;

import objects.AmendmentObject;
import objects.CustomDrawerAapter;

import roomdb.AmendmentsHindiModel;
import roomdb.AmendmentsModel;
import roomdb.MyRoomDataBase;

import utilities.BadaChotaInterface;
import utilities.Utils;

/**
 * Besides hosting the pager, the activity receives slider changes from the text-size dialog and
 * toolbar hide and show requests from the page fragments.
 */
public class AmendmentDisplayFragmentActivity
        extends AppCompatActivity
        implements BadaChotaFragment.OnSarkayaListener, AmendmentFragment.FromAmendFragmentInterface {
    private Context context;
    public BadaChotaInterface badaChotaListener;
    ViewPager mPager;
    mPagerAdapter mPagerAdapter;
    //for drawer
    RecyclerView mRecyclerView;                           // Declaring RecyclerView
    RecyclerView.LayoutManager mLayoutManager;            // Declaring Layout Manager as a linear layout manager
    DrawerLayout mDrawer;                                 // Declaring DrawerLayout
    ActionBarDrawerToggle mDrawerToggle;                  // Declaring Action Bar Drawer Toggle

    String TITLES[] = {"Home", "Bookmark", "Help & feedback", "Website"};    //Name of each drawer item
    int[] ICONS = {R.drawable.home, R.drawable.bookmark, R.drawable.help, R.drawable.website};
    //End of drawer

    public AdView mAdView;
    public Toolbar toolbar;
    public String searchString;
    /**
     * Static, so one value is shared by every instance; it is set to the number of loaded
     * amendments once loading finishes.
     */
    private static int NUM_PAGES;
    /**
     * Filled by the worker thread in onCreate and then passed as-is to the pager adapter, which
     * keeps this same list rather than a copy.
     */
    private List<AmendmentObject> amendmentList = new ArrayList<>();
    /**
     * Holds a theme style resource id; 0 means no theme has been stored yet.
     */
    public int mThemeId = 0;
    /**
     * Stays 0 until the first onResume, so the theme check there is skipped on the resume that
     * directly follows onCreate.
     */
    public int bypass = 0;
    /**
     * 0 loads the English tables and 1 the Hindi tables; the value comes from the "language"
     * preference.
     */
    public int language = 0;
    /**
     * Either "list" or "search", taken from the launching intent and passed on unchanged whenever
     * the activity relaunches itself.
     */
    public String status;
    /**
     * The page index the activity was opened with; relaunches send this value back, not the page
     * currently shown.
     */
    int position;
    CustomDrawerAapter mAdapter;
    /**
     * Set when in-page search starts, so that the next back press goes to the page fragment
     * instead of closing the activity.
     */
    public boolean searching = false;
    MyRoomDataBase myRoomDataBase;

    /**
     * Returns true when language is 1, the value for which the loaders read the Hindi tables.
     */
    public boolean selectedLanguage(){
        return language == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preference lookups below open the same "BOOT_PREF" file; the current field values
        // act as defaults when a key is missing.
        SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        mThemeId = getPrefs.getInt("nightMode", mThemeId);
        SharedPreferences languagePref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        language = languagePref.getInt("language", language);
        Bundle extras = getIntent().getExtras();
        // A stored theme is applied as-is; with none stored, the base theme is chosen and saved so
        // later screens and the onResume check see a real id.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            SharedPreferences setPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
            setPrefs.edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }
        // The theme has to be set before the layout is inflated, which is why setContentView comes
        // after both setTheme branches.
        setContentView(R.layout.amendment_display);
        // Obtain the shared Tracker instance.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);

        // The dark theme also gets a black toolbar here; setDarkTheme does the same when switching
        // at runtime.
        if(mThemeId == R.style.AppTheme_Dark)
            toolbar.setBackgroundColor(Color.parseColor("#000000"));

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Beginning of Drawer

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView); // Assigning the RecyclerView Object to the xml View

        mRecyclerView.setHasFixedSize(true);                            // Letting the system know that the list objects are of fixed size

        mAdapter = new CustomDrawerAapter(context, TITLES, ICONS);       // Creating the drawer adapter with the titles and icons

        mRecyclerView.setAdapter(mAdapter);                              // Setting the adapter to RecyclerView

        // Listener for clicking on drawer's items
        mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });

        mLayoutManager = new LinearLayoutManager(this);                 // Creating a layout Manager
        mRecyclerView.setLayoutManager(mLayoutManager);                 // Setting the layout Manager

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);        // Drawer object Assigned to the view
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Nothing extra happens when the drawer is opened
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Nothing extra happens when the drawer is closed
            }

        }; // Drawer Toggle Object Made
        mDrawer.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle
        mDrawerToggle.syncState();               // Finally we set the drawer toggle sync State
        // End of the drawer

        myRoomDataBase = Room.databaseBuilder(getApplicationContext(), MyRoomDataBase.class, "ConstitutionOfIndia")
                .build();

        // The status decides which query fills the pager; any value other than "list" or "search"
        // leaves the pager without an adapter.
        status = extras.getString("status");
        // compareToIgnoreCase returning 0 means a case-insensitive match, so "List" and "LIST"
        // also take this branch.
        if(status.compareToIgnoreCase("list") == 0) {
            position = extras.getInt("position");
            mPager = (ViewPager) findViewById(R.id.pager);

            // The database is queried off the main thread, and every view change is posted back
            // with runOnUiThread.
            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Actual Background Task
                        if(language == 1){
                            // With language 1 the Hindi rows are read; both branches turn rows
                            // into AmendmentObject with the same id, title and content fields.
                            for(AmendmentsHindiModel hindiModel : ConstitutionOfIndia.get().getDB().amendmentsHindiInterface().fetchAmendmentsHindiData()){
                                amendmentList.add(new AmendmentObject(
                                        hindiModel.getId(),
                                        hindiModel.getTitle(),
                                        hindiModel.getContent()));
                            }
                        }else{
                            for(AmendmentsModel model : ConstitutionOfIndia.get().getDB().amendmentsInterface().fetchAmendmentsData()){
                                amendmentList.add(new AmendmentObject(
                                        model.getId(),
                                        model.getTitle(),
                                        model.getContent()));
                            }
                        }
                        // Runs after the loop has finished, so the adapter only ever sees the
                        // complete list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //UI Changes
                                NUM_PAGES = amendmentList.size();
                                Log.e("NUM_PAGES", "" + NUM_PAGES);

                                // A new adapter is built over the filled list; with 3 amendments
                                // the pager gets 3 pages, numbered 0 to 2.
                                mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(),
                                        amendmentList);
                                mPager.setAdapter(mPagerAdapter);

                                // The title-updating listener is only attached when there is at
                                // least one page, because it indexes amendmentList by page
                                // position.
                                if (amendmentList.size() > 0) {
                                    handlePageChangedListener();
                                }

                                // ViewPager does not accept a limit below 1 and uses its default
                                // of 1 instead, so one neighbouring page on each side stays
                                // created.
                                mPager.setOffscreenPageLimit(0);
                                // Jumps to the page passed in the intent; the listener is attached
                                // before this call so the jump can already update the title.
                                mPager.setCurrentItem(position);
                            }
                        });
                    }
                }).start();
        }else if(status.compareToIgnoreCase("search") == 0){
            // The search branch also reads searchString, which is both passed to the query and
            // kept for relaunches.
            searchString = extras.getString("searchString");
            position = extras.getInt("position");
            mPager = (ViewPager) findViewById(R.id.pager);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Actual Background Task
                    if(language == 1){
                        // Only rows returned for searchString are added, so page positions here
                        // count within the search results, not within all amendments.
                        for(AmendmentsHindiModel hindiModel : ConstitutionOfIndia.get().getDB().amendmentsHindiInterface().fectchSearchingData(searchString)){
                            amendmentList.add(new AmendmentObject(
                                    hindiModel.getId(),
                                    hindiModel.getTitle(),
                                    hindiModel.getContent()));
                        }
                    }else{
                        for(AmendmentsModel model : ConstitutionOfIndia.get().getDB().amendmentsInterface().fectchSearchingData(searchString)){
                            amendmentList.add(new AmendmentObject(
                                    model.getId(),
                                    model.getTitle(),
                                    model.getContent()));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //UI Changes
                            NUM_PAGES = amendmentList.size();
                            mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(),
                                    amendmentList);
                            mPager.setAdapter(mPagerAdapter);

                            if (amendmentList.size() > 0) {
                                handlePageChangedListener();
                            }

                            mPager.setOffscreenPageLimit(0);
                            mPager.setCurrentItem(position);
                        }
                    });
                }
            }).start();

        }
    }
    /**
     * Keeps the toolbar title in step with the visible page; only onPageSelected does any work.
     */
    private void handlePageChangedListener(){
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title comes from the list entry at the selected index, e.g. swiping to page
                // 2 shows the title of amendmentList.get(2).
                setTitle(amendmentList.get(position).getTitle());
                Utils util = new Utils();
                util.setCustomFontToTollbarTextView(toolbar, getApplicationContext());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles a tap on the drawer row at the given position, running its action on a Handler after
     * a delay.
     */
    public void selectItem(int position){

        final Handler handler = new Handler();                                  //Actions are delayed by 250ms so the drawer doesn't lag

        // Each case starts another screen or an external intent and then closes the drawer; a
        // position with no matching case does nothing.
        switch (position){
            case 0:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences profilePref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                        // The "registered" flag defaults to false, so a user with no stored flag
                        // is sent to the login screen with goToNotes set to false.
                        if(profilePref.getBoolean("registered", false)){           //means already registered
                            Intent openProfile = new Intent(AmendmentDisplayFragmentActivity.this, ProfileActivity.class);
                            startActivity(openProfile);
                        }else{                                                                      //not registered
                            Intent openLogin = new Intent(AmendmentDisplayFragmentActivity.this, LoginActivity.class);
                            Bundle b = new Bundle();
                            b.putBoolean("goToNotes", false);
                            openLogin.putExtras(b);
                            startActivity(openLogin);
                        }
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 1:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent openMain = new Intent(AmendmentDisplayFragmentActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
                        // finishes the activities above it, instead of stacking a new copy.
                        openMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(openMain);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle b = new Bundle();
                        // The saved-items screen receives the status "bookmarked" together with
                        // the current theme id.
                        b.putString("status", "bookmarked");
                        Intent openSavedTab = new Intent(AmendmentDisplayFragmentActivity.this, SavedTabActivity.class);
                        openSavedTab.putExtra("mThemeId", mThemeId);
                        openSavedTab.putExtras(b);
                        startActivity(openSavedTab);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@app-support.example"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(emailIntent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 4:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-website.example/"));
                        startActivity(openBrowser);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
        }

    }

    /**
     * Builds one AmendmentFragment per entry of the list it was given; the page count is the list
     * size.
     */
    public class mPagerAdapter extends FragmentPagerAdapter {
        private List<AmendmentObject> fAmendment;

        public mPagerAdapter(FragmentManager fm, List<AmendmentObject> fAmendment) {
            super(fm);
            this.fAmendment = fAmendment;
        }
        /**
         * FragmentPagerAdapter only calls this when no fragment for the position exists yet; each
         * call also reapplies the custom toolbar font.
         */
        @Override
        public Fragment getItem(int position) {
            Utils util = new Utils();
            util.setCustomFontToTollbarTextView(toolbar, getApplicationContext());
            return AmendmentFragment.newInstance(fAmendment.get(position));
        }

        @Override
        public int getCount() {
            return fAmendment.size();
        }
    }
    /**
     * Switches to the dark theme by saving it to preferences and relaunching this activity, since
     * a theme can only be applied in onCreate.
     */
    public void setDarkTheme(){
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        SharedPreferences setPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // commit writes synchronously, so the relaunched onCreate already reads the new
        // "nightMode" value.
        setPrefs.edit().putInt("nightMode", mThemeId).commit();
        Intent i = new Intent(this, AmendmentDisplayFragmentActivity.class);
        // CLEAR_TOP with NEW_TASK replaces this screen with the relaunched copy rather than
        // putting it on top of the current one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("mThemeId", mThemeId);
        // status, position and searchString are sent again so the relaunch reloads the same list
        // or search and opens the same page index.
        Bundle b = new Bundle();
        b.putString("status",  status);
        b.putInt("position", position);
        b.putString("searchString", searchString);
        i.putExtras(b);
        startActivity(i);
    }
    /**
     * Same relaunch as setDarkTheme, but saving the base theme and leaving the toolbar colour to
     * the theme.
     */
    public void setLightTheme(){
        mThemeId = R.style.AppTheme_Base;
        SharedPreferences setPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        setPrefs.edit().putInt("nightMode", mThemeId).commit();
        Intent i = new Intent(this, AmendmentDisplayFragmentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("mThemeId", mThemeId);
        Bundle b = new Bundle();
        b.putString("status",  status);
        b.putInt("position", position);
        b.putString("searchString", searchString);
        i.putExtras(b);
        startActivity(i);
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    /**
     * Picks up theme or language changes made on other screens while this one was in the
     * background, and relaunches to apply them.
     */
    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences getPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        int ifSame = getPrefs.getInt("nightMode", mThemeId);
        // On later resumes a stored theme that differs from mThemeId flips the theme: e.g.
        // mThemeId is the base theme and the store now holds another id, so setDarkTheme runs.
        if (bypass != 0) {
            if (mThemeId != ifSame) {
                if(mThemeId == R.style.AppTheme_Base)
                    setDarkTheme();
                else
                    setLightTheme();
            }
        } else {
            bypass = 1;
        }
        int languageCheck = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);
        // A stored language that differs from the one this instance loaded triggers a relaunch
        // with the same status, position and search string.
        if(language != languageCheck){
            Intent i = new Intent(this, AmendmentDisplayFragmentActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("mThemeId", mThemeId);
            Bundle b = new Bundle();
            b.putString("status",  status);
            b.putInt("position", position);
            b.putString("searchString", searchString);
            i.putExtras(b);
            startActivity(i);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_amendment_display, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        SharedPreferences languagePref;
        // Each handled item runs its action, then the item is still passed on to the superclass
        // below.
        switch (id) {
            case R.id.action_text_size:
                // Opens the text-size dialog; its slider changes come back through onSliderSarkya.
                new BadaChotaFragment().show(getSupportFragmentManager(), "BADACHOTA");
                break;
            case R.id.action_search_in_page:
                // The flag is raised before the page fragment starts searching, so the next back
                // press ends the search instead of leaving the screen.
                searching = true;
                int page = mPager.getCurrentItem();
                // FragmentPagerAdapter tags each page fragment as
                // "android:switcher:<container>:<position>", so this lookup finds the current page.
                // It needs the page to have been created already.
                AmendmentFragment fragment = (AmendmentFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
                fragment.searchInPage();
                break;
            case R.id.action_search:
                Intent openSearch = new Intent(AmendmentDisplayFragmentActivity.this, SearchImplentationActivity.class);
                openSearch.putExtra("mThemeId", mThemeId);
                startActivity(openSearch);
                break;
            case R.id.action_language:
                // Toggles the stored language between 0 and 1, relaunches this activity with the
                // same extras, then starts MainActivity.
                if(language == 0){
                    languagePref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                    languagePref.edit().putInt("language", 1).commit();
                    Intent reopenActivity = new Intent(AmendmentDisplayFragmentActivity.this, AmendmentDisplayFragmentActivity.class);
                    reopenActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    reopenActivity.putExtra("mThemeId", mThemeId);
                    Bundle b = new Bundle();
                    b.putString("status",  status);
                    b.putInt("position", position);
                    b.putString("searchString", searchString);
                    reopenActivity.putExtras(b);
                    startActivity(reopenActivity);

                    // NEW_TASK with CLEAR_TASK clears the current task before MainActivity starts
                    // in it.
                    Intent openStartActivity = new Intent(AmendmentDisplayFragmentActivity.this, MainActivity.class);
                    openStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(openStartActivity);
                }else{
                    languagePref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                    languagePref.edit().putInt("language", 0).commit();
                    Intent reopenActivity = new Intent(AmendmentDisplayFragmentActivity.this, AmendmentDisplayFragmentActivity.class);
                    reopenActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    reopenActivity.putExtra("mThemeId", mThemeId);
                    Bundle b = new Bundle();
                    b.putString("status",  status);
                    b.putInt("position", position);
                    b.putString("searchString", searchString);
                    reopenActivity.putExtras(b);
                    startActivity(reopenActivity);

                    Intent openStartActivity = new Intent(AmendmentDisplayFragmentActivity.this, MainActivity.class);
                    openStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(openStartActivity);
                }
                break;
        }

        // Returning the superclass result lets it also handle items not matched above, such as
        // Home/Up.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reports the start and, in onStop, the stop of this activity to Google Analytics, pairing
        // with the tracker fetched in onCreate.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Receives the text-size slider value and forwards it to the page fragment currently shown,
     * found by the same pager tag as in-page search.
     */
    @Override
    public void onSliderSarkya(int size) {
        int page = mPager.getCurrentItem();
        AmendmentFragment fragment = (AmendmentFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        fragment.badaChotaKaro(size);
    }

    /**
     * Slides the toolbar up by its own height over 500 ms, accelerating; with a 56 px toolbar the
     * end value is -56.
     */
    @Override
    public void hideView() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator(2));
        set.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight())
        );
        set.setDuration(500).start();
    }

    /**
     * Slides the toolbar back to a translation of 0 over 500 ms, decelerating, undoing hideView.
     */
    @Override
    public void showView() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator(2));
        set.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", 0)
        );
        set.setDuration(500).start();
    }

    /**
     * While an in-page search is active, the first back press is sent to the current page fragment
     * and clears the flag; the next back press closes the activity as usual.
     */
    @Override
    public void onBackPressed() {
        if(searching){
            int page = mPager.getCurrentItem();
            AmendmentFragment fragment = (AmendmentFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
            fragment.backPressed();
            searching=false;
        }
        else
            super.onBackPressed();
    }
}
