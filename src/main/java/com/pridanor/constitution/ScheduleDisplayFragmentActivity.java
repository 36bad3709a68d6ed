/*
 * Shows schedule entries one per page in a swipeable pager. The entries are loaded on a worker
 * thread from the Room database: either every schedule or only those matching a search string, in
 * one of two languages chosen by a stored preference. The intent extras "status", "position" and
 * "searchString" pick the list and the starting page. The activity re-sends the same three values
 * whenever it restarts itself after a theme or language change, so the rebuilt screen shows the
 * same list. Theme and language live in the "BOOT_PREF" preferences; onCreate reads them and
 * onResume compares them again to catch changes made elsewhere. Menu actions and fragment
 * callbacks reach the fragment on the current page by the tag FragmentPagerAdapter gives it, and a
 * navigation drawer starts other screens.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import fragments.BadaChotaFragment;
import fragments.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

import objects.CustomDrawerAapter;
import objects.ScheduleObject;

import roomdb.MyRoomDataBase;
import roomdb.ScheduleHindiModel;
import roomdb.ScheduleModel;

import utilities.BadaChotaInterface;
import utilities.Utils;

/**
 * Implements the text-size slider callback and the schedule fragment's callbacks, so both
 * fragments can drive the toolbar and the page being read.
 */
public class ScheduleDisplayFragmentActivity extends AppCompatActivity implements BadaChotaFragment.OnSarkayaListener, ScheduleFragment.FromScheduleFragmentInterface{

    /**
     * mThemeId holds a style resource id, with 0 meaning none stored yet. bypass lets onResume
     * skip its theme check on the first resume after creation. language is 0 or 1, where 1 selects
     * the scheduleHindiInterface tables.
     */
    public int mThemeId = 0,bypass=0,language=0;
    public String status, searchString;
    int position;
    /**
     * Set when in-page search starts, so the next back press ends that search in the current
     * fragment instead of leaving the activity.
     */
    public boolean searching = false;
    public Toolbar toolbar;
    private Context context;
    MyRoomDataBase myRoomDataBase;
    public AdView mAdView;
    /**
     * Labels and icons are parallel arrays handed to the drawer adapter; index i of one matches
     * index i of the other.
     */
    String TITLES[] = {"Home","Bookmark","Help & feedback","Website"};
    int ICONS[] = {R.drawable.home,R.drawable.bookmark,R.drawable.help,R.drawable.website};
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    CustomDrawerAapter mAdapter;
    DrawerLayout mDrawer;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Filled on a worker thread in onCreate and read on the UI thread only after runOnUiThread.
     * The pager adapter keeps this same list, so page index i is entry i.
     */
    private List<ScheduleObject> scheduleList = new ArrayList<>();


    /**
     * True only when language is 1, the value for which onCreate reads through
     * scheduleHindiInterface; any other value gives false.
     */
    public boolean selectedLanguage(){
        if(language==1)
            return true;
        else
            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Both preferences are read before setContentView because setTheme must run before views
        // are inflated to take effect.
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language);

        Bundle b = getIntent().getExtras();

        // A stored 0 means no theme was ever saved, so the base style is chosen and written back
        // with commit, which writes synchronously.
        if ( mThemeId != 0 ){
            setTheme(mThemeId);
        }else {

            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }
        setContentView(R.layout.schedule_display);
        // Obtains the app tracker from the application object; the returned tracker is not kept
        // here.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);
        context = getApplicationContext();
        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        setTitle(R.string.app_name);
        // The dark style also forces a black toolbar background.
        if ( mThemeId == R.style.AppTheme_Dark )
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        // A banner ad request is built and loaded on every creation.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequestSC = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestSC);
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CustomDrawerAapter(context,TITLES,ICONS);
        mRecyclerView.setAdapter(mAdapter);
        // Drawer row clicks are routed by index into selectItem.
        mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState then draws the indicator
        // to match the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this,mDrawer,toolbar,R.string.drawer_open, R.string.drawer_close){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        mDrawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        myRoomDataBase = Room.databaseBuilder(getApplicationContext(),
                MyRoomDataBase.class, "ConstitutionOfIndia").build();

        // status decides what is loaded, compared ignoring case: "list" loads every schedule and
        // "search" only those matching searchString. Any other value leaves the pager without an
        // adapter.
        status = b.getString("status");

        if(status.compareToIgnoreCase("list")==0) {

            position = b.getInt("position");
            mPager = (ViewPager) findViewById(R.id.pager);

            // Database reads run off the UI thread; the pager is set up on the UI thread only once
            // scheduleList is complete.
            new Thread(new Runnable() {
                               @Override
                               public void run() {
                // language 1 reads through scheduleHindiInterface and any other value through
                // scheduleInterface; each row becomes a ScheduleObject of id, title and content.
                if (language==1) {
                    List<ScheduleHindiModel> scheduleHindiModels = ConstitutionOfIndia.get().getDB().scheduleHindiInterface().fetchScheduleHindiData();
                    for (ScheduleHindiModel scheduleHindiModel : scheduleHindiModels) {
                        scheduleList.add(new ScheduleObject(scheduleHindiModel.getId(), scheduleHindiModel.getTitle(), scheduleHindiModel.getContent()));
                    }
                }
                else{
                    List<ScheduleModel> scheduleModels = ConstitutionOfIndia.get().getDB().scheduleInterface().fetchScheduleData();
                    for (ScheduleModel scheduleModel : scheduleModels) {
                        scheduleList.add(new ScheduleObject(scheduleModel.getId(), scheduleModel.getTitle(), scheduleModel.getContent()));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The listener is added before setCurrentItem. Moving from page 0 to, say,
                        // position 3 therefore fires onPageSelected(3), and the title changes from
                        // entry 0's to entry 3's.
                        mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(),scheduleList);
                        mPager.setAdapter(mPagerAdapter);
                        handlePageChangedListener();
                        mPager.setOffscreenPageLimit(0);
                        mPager.setCurrentItem(position);
                    }
                });

                               }
                           }).start();

        }else if(status.compareToIgnoreCase("search")==0) {

            // Search mode also carries the search text. It is kept in a field so that theme and
            // language restarts can pass it on.
            searchString = b.getString("searchString");
            position = b.getInt("position");
            mPager = (ViewPager) findViewById(R.id.pager);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (language==1) {
                        List<ScheduleHindiModel> scheduleHindiModels = ConstitutionOfIndia.get().getDB().scheduleHindiInterface().fetchSearchedScheduleHindiData(searchString);
                        for (ScheduleHindiModel scheduleHindiModel : scheduleHindiModels) {
                            scheduleList.add(new ScheduleObject(scheduleHindiModel.getId(), scheduleHindiModel.getTitle(), scheduleHindiModel.getContent()));
                        }
                    }
                    else{
                        List<ScheduleModel> scheduleModels = ConstitutionOfIndia.get().getDB().scheduleInterface().fetchSearchedScheduleData(searchString);
                        for (ScheduleModel scheduleModel : scheduleModels) {
                            scheduleList.add(new ScheduleObject(scheduleModel.getId(), scheduleModel.getTitle(), scheduleModel.getContent()));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(),scheduleList);
                            mPager.setAdapter(mPagerAdapter);
                            // A search that matches no schedule gives no page to title.
                            if (scheduleList.size() > 0) {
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
     * Sets the title to the first entry, then keeps the toolbar title in step with the selected
     * page, re-applying the custom toolbar font on each change.
     */
    private void handlePageChangedListener() {
        setTitle(scheduleList.get(0).getTitle());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Uses the listener's own position argument, not the field, which keeps the page
                // index the activity was opened with.
                setTitle(scheduleList.get(position).getTitle());
                Utils utils = new Utils();
                utils.setCustomFontToTollbarTextView(toolbar,getApplicationContext());
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Runs the drawer action for a row index after a 250 ms delay on the main thread, then closes
     * the drawer; indexes without a case do nothing.
     */
    public void selectItem(final int position){

        Handler handler = new Handler();
        switch(position){

            case 0 :
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The registered flag picks the profile screen; otherwise the login screen
                        // opens with goToNotes set to false.
                        if (getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getBoolean("registered",false)){
                            Intent intent = new Intent(ScheduleDisplayFragmentActivity.this, ProfileActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(ScheduleDisplayFragmentActivity.this, LoginActivity.class);
                            Bundle b = new Bundle();
                            b.putBoolean("goToNotes",false);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            case 1 :
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ScheduleDisplayFragmentActivity.this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity forward and finishes the
                        // activities above it in the task, including this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            case 2 :
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle b = new Bundle();
                        // SavedTabActivity receives the "bookmarked" status and the current theme
                        // id.
                        b.putString("status","bookmarked");
                        Intent intent = new Intent(ScheduleDisplayFragmentActivity.this,SavedTabActivity.class);
                        intent.putExtra("mThemeId", mThemeId);
                        intent.putExtras(b);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens a mail composer through a mailto URI with the subject prefilled.
                        Intent Email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@app.example"));
                        Email.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(Email);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            case 4 :
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the web page in whichever app handles ACTION_VIEW for that URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.example/"));
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            default:
                break ;
        }

    }

    /**
     * Switches to the dark style. It colours the toolbar at once, saves the choice, then
     * relaunches this activity with the same status, position and searchString so onCreate
     * rebuilds the same list under the new theme. The position sent is the one received at
     * creation, not the page currently shown.
     */
    public void setDarkTheme(){
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
        Intent intent = new Intent(ScheduleDisplayFragmentActivity.this, ScheduleDisplayFragmentActivity.class);
        //flag to refresh contents
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mThemeId",mThemeId);
        //flag to indicate which array of contents to be loaded to the list
        Bundle b = new Bundle();
        b.putString("status", status);
        b.putInt("position",position);
        b.putString("searchString",searchString);
        intent.putExtras(b);
        startActivity(intent);
    }
    /**
     * Light counterpart of setDarkTheme. It leaves the toolbar colour to the base style of the
     * relaunched activity.
     */
    public void setLightTheme(){
        mThemeId = R.style.AppTheme_Base;
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("nightMode", mThemeId).commit();
        Intent intent = new Intent(ScheduleDisplayFragmentActivity.this, ScheduleDisplayFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mThemeId",mThemeId);
        Bundle b = new Bundle();
        b.putString("status",status);
        b.putInt("position",position);
        b.putString("searchString",searchString);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Compares the stored theme with the one in use. The first resume after onCreate only sets
        // bypass, since onCreate has just applied the stored theme. On later resumes a mismatch
        // restarts the activity in the other theme: a current base style leads to dark, anything
        // else to light.
        int storedThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode",mThemeId);
        if(bypass!=0) {
            if (mThemeId != storedThemeId) {
                if(mThemeId==R.style.AppTheme_Base){
                    setDarkTheme();
                }
                else
                    setLightTheme();
            }
        }
        else
            bypass=1;
        // If the stored language differs from the one loaded, the activity restarts with the same
        // extras, so the list is re-read from the other tables.
        if(language!=getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("language", language)){
            Intent intent = new Intent(ScheduleDisplayFragmentActivity.this, ScheduleDisplayFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mThemeId",mThemeId);
            Bundle b = new Bundle();
            b.putString("status",status);
            b.putInt("position",position);
            b.putString("searchString",searchString);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported to Google Analytics, so the time this screen is visible is
        // tracked.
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
        getMenuInflater().inflate(R.menu.menu_schedule_display, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Shows the text-size dialog; its slider later calls onSliderSarkya.
            case R.id.action_text_size:

                FragmentManager fragmentManager = getSupportFragmentManager();
                BadaChotaFragment badaChotaFragment = new BadaChotaFragment();
                badaChotaFragment.show(fragmentManager,"BADACHOTA");
                break;

            case R.id.action_search_in_page:
                searching = true;
                int page = mPager.getCurrentItem();
                // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager
                // id plus the item id, which is the position by default. This lookup therefore
                // finds the fragment on the current page once it has been created.
                ScheduleFragment scheduleFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":" + page);
                scheduleFragment.searchInPage();
                break;

            case R.id.action_search :
                Intent intent = new Intent(this, SearchImplentationActivity.class);
                intent.putExtra("mThemeId",mThemeId);
                startActivity(intent);
                break;

            case R.id.action_language :
                // Flips the stored language from 0 to 1 or back, then relaunches this activity
                // with the same extras. It then starts MainActivity with CLEAR_TASK, which clears
                // the existing task before MainActivity begins.
                if (language==0){
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 1).commit();

                    Intent intent2 = new Intent(this, ScheduleDisplayFragmentActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("mThemeId",mThemeId);
                    Bundle b = new Bundle();
                    b.putString("status",status);
                    b.putInt("position",position);
                    b.putString("searchString",searchString);
                    intent2.putExtras(b);
                    startActivity(intent2);

                    Intent intent3 = new Intent(this, MainActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent3);
                }
                else{
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().putInt("language", 0).commit();

                    Intent intent2 = new Intent(this, ScheduleDisplayFragmentActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("mThemeId",mThemeId);
                    Bundle b = new Bundle();
                    b.putString("status",status);
                    b.putInt("position",position);
                    b.putString("searchString",searchString);
                    intent2.putExtras(b);
                    startActivity(intent2);

                    Intent intent3 = new Intent(this, MainActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent3);
                }
                break;
        }
        // Every handled case still falls through to the superclass, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSliderSarkya(int progress) {
        int page = mPager.getCurrentItem();
        ScheduleFragment scheduleFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":" + page);
        scheduleFragment.badaChotaKaro(progress);
    }

    @Override
    public void hideView() {
        // Slides the toolbar up by its own height over 500 ms, speeding up as it goes. showView
        // reverses this by animating translationY back to 0 with deceleration.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight()));
        animatorSet.setDuration(500).start();
    }

    @Override
    public void showView() {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator(2));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", 0));
        animatorSet.setDuration(500).start();
    }

    @Override
    public void onBackPressed() {
        // While in-page search is active, back ends that search in the current fragment and clears
        // the flag, so only a second press leaves the activity.
        if(searching){
            int page = mPager.getCurrentItem();
            ScheduleFragment scheduleFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":" + page);
            scheduleFragment.backPressed();
            searching = false;
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Creates one ScheduleFragment per entry. FragmentPagerAdapter keeps fragments by tag and
     * calls getItem only for a position that has none yet. The page count is the list size.
     */
    public class mPagerAdapter extends FragmentPagerAdapter{
        private List<ScheduleObject> fSchedule;

        public mPagerAdapter(FragmentManager fm, List<ScheduleObject> fSchedule) {
            super(fm);
            this.fSchedule = fSchedule;
        }
        @Override
        public Fragment getItem(int position) {
            return ScheduleFragment.newInstance(fSchedule.get(position));
        }
        @Override
        public int getCount() {
            return fSchedule.size();
        }
    }
    ViewPager mPager;
    mPagerAdapter mPagerAdapter;
    public BadaChotaInterface badaChotaListener;
}
