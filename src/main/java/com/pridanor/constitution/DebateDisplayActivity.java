/*
 * Shows one debate, named by the "id" extra, as the single page of a ViewPager, along with a
 * navigation drawer and a toolbar. The theme id is read from "nightMode" in BOOT_PREF before the
 * layout is inflated. onResume compares that stored id with the theme this instance was built with
 * and, when they differ, restarts the activity through setDarkTheme or setLightTheme. Text-size,
 * toolbar hide/show, search and back actions are forwarded to the current DebateFragment. The
 * searching flag, set by the in-page search item, sends the next back press to the fragment
 * instead of closing the activity.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import fragments.BadaChotaFragment;
import fragments.DebateFragment;

import java.util.ArrayList;
import java.util.List;

import objects.CustomDrawerAapter;

import utilities.BadaChotaInterface;

public class DebateDisplayActivity extends AppCompatActivity implements DebateFragment.OnDebateFragmentListener,
        BadaChotaFragment.OnSarkayaListener {

    public Toolbar toolbar;
    /**
     * Zero means no theme has been stored yet; any other value is a style resource id.
     */
    public int mThemeId = 0;
    public Context context;
    ViewPager pager;
    private MyPageAdapter pageAdapter;
    private static int NUM_PAGES;
    String dId;
    public ArrayList<String> pkArray = new ArrayList<>();
    /**
     * Page index from the launching intent, passed on unchanged when the activity restarts itself
     * for a theme change.
     */
    public int position;

    public BadaChotaInterface badaChotaListener;

    // Used for nav drawer

    String[] TITLES = {"Home", "Bookmark", "Help & feedback", "Website"};

    /**
     * Parallel to TITLES: the icon at each index goes with the title at the same index.
     */
    int[] ICONS = {R.drawable.home,R.drawable.bookmark,R.drawable.help,R.drawable.website};

    DrawerLayout mDrawer;

    ActionBarDrawerToggle mDrawerToggle;

    RecyclerView mRecyclerView;                           // Declaring RecyclerView
    RecyclerView.LayoutManager mLayoutManager;            // Declaring Layout Manager as a linear layout manager
    CustomDrawerAapter mAdapter;                              // Declaring the Adapter of RecyclerView

    /**
     * True from the moment in-page search is started until the next back press hands control back
     * to the fragment.
     */
    public boolean searching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences sharedPref = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE);
        // The theme must be chosen before setContentView, because setTheme only affects views
        // inflated after it is called.
        mThemeId = sharedPref.getInt("nightMode", mThemeId);

        Bundle extras = getIntent().getExtras();

        // When nothing is stored, the base theme is saved. onResume then reads back the same id
        // and does not restart the activity.
        if(mThemeId != 0)
            setTheme(mThemeId);
        else {
            mThemeId = R.style.AppTheme_Base;
            SharedPreferences.Editor editor = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).edit();
            editor.putInt("nightMode", mThemeId);
            // commit writes synchronously, so the stored value is in place before any later read.
            editor.commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.activity_debate_display);

        // Obtain the shared Tracker instance.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        // The returned tracker is discarded; the call only makes the application create and cache
        // the app tracker.
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        context = getApplicationContext();

        //Toolbar (ActionBar)
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle("Debate");

        if(mThemeId == R.style.AppTheme_Dark)
            toolbar.setBackgroundColor(Color.parseColor("#000000"));


        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);

        mRecyclerView.setHasFixedSize(true);

        mAdapter = new CustomDrawerAapter(context, TITLES, ICONS);

        mRecyclerView.setAdapter(mAdapter);

        // Every drawer tap goes to selectItem with the adapter position, which picks the action by
        // index.
        mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });

        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);


        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Links the drawer to the toolbar's navigation button. The overrides only call super.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar
                , R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }


        };

        mDrawer.setDrawerListener(mDrawerToggle);

        // Sets the toolbar indicator to match whether the drawer is currently open or closed.
        mDrawerToggle.syncState();

        if(mThemeId == R.style.AppTheme_Dark)
            toolbar.setBackgroundColor(Color.parseColor("#000000"));

        pager = (ViewPager) findViewById(R.id.pager);
        // The activity must be launched with extras holding "id" and "position". With no extras,
        // getExtras returns null and this line throws.
        dId = extras.getString("id");
        position = extras.getInt("position");
        List<Fragment> fragments = getFragments();
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pageAdapter);
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(position);

    }

    /**
     * Holds fragments built in advance, and getItem returns those same instances. After the
     * activity is recreated the pager shows the fragment restored by the FragmentManager instead,
     * so the casts in this activity reach the page on screen through instantiateItem.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Builds exactly one DebateFragment for dId, since the loop runs once, so the pager has a
     * single page and every page is a DebateFragment.
     */
    private List<Fragment> getFragments(){
        List<Fragment> fList = new ArrayList<Fragment>();

        for(int counter=0;counter<1;counter++){
            fList.add(DebateFragment.newInstance(dId));
        }
        return fList;
    }


    @Override
    public void onSliderSarkya(int filterSize) {
        pager.getCurrentItem();
        ((DebateFragment)pageAdapter.instantiateItem(pager, pager.getCurrentItem())).badaChotaKaro(filterSize);
    }

    public void selectItem(int position) {
        // The no-argument Handler posts to the looper of the calling thread, here the main thread.
        // Each action runs 250 ms after the tap and then closes the drawer.
        Handler handler = new Handler();

        switch (position) {
            case 0:
                // User Profile
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The "registered" flag chooses the screen: a registered user goes to the
                        // profile, anyone else goes to login with goToNotes set to false.
                        Boolean registerValue = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getBoolean("registered", false);
                        if (registerValue) {
                            Intent intent = new Intent(DebateDisplayActivity.this, ProfileActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(DebateDisplayActivity.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("goToNotes", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 1:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DebateDisplayActivity.this, MainActivity.class);
                        // With CLEAR_TOP, if MainActivity is already in the task, every activity
                        // above it is finished and that instance is brought to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                // HOME
                break;
            case 2:
                // Bookmarks
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "bookmarked");
                        Intent intent = new Intent(DebateDisplayActivity.this, SavedTabActivity.class);
                        intent.putExtra("mThemeId", mThemeId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 3:
                // Feedback
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("mailto:feedback@mail.example"));
                        i.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(i);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 4:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.example/"));
                        startActivity(i);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the dark theme and relaunches this activity with the same id and position. Because the
     * launch mode is standard and CLEAR_TOP is set, the running instance is finished and rebuilt,
     * and the new instance reads the theme from preferences in onCreate.
     */
    public void setDarkTheme() {
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        SharedPreferences.Editor editor = getSharedPreferences("BOOT_PREF",Context.MODE_PRIVATE).edit();
        editor.putInt("nightMode", mThemeId);
        // commit, not apply, so the new theme is on disk before the relaunch reads it.
        editor.commit();

        Intent intent = new Intent(this, DebateDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId", mThemeId);
        Bundle bundle = new Bundle();
        bundle.putString("id", dId);
        bundle.putInt("position", position);
        bundle.putInt("flag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Mirror of setDarkTheme for the base theme. It does not recolour the toolbar, because the
     * rebuilt activity draws it with the base style.
     */
    public void setLightTheme() {
        mThemeId = R.style.AppTheme_Base;
        SharedPreferences.Editor editor = getSharedPreferences("BOOT_PREF",Context.MODE_PRIVATE).edit();
        editor.putInt("nightMode", mThemeId);
        editor.commit();

        Intent intent = new Intent(this, DebateDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId", mThemeId);
        Bundle bundle = new Bundle();
        bundle.putString("id", dId);
        bundle.putInt("position", position);
        bundle.putInt("flag", 0);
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
        SharedPreferences sharedPref = getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE);
        // The stored theme can be changed by another screen while this one is paused. Example:
        // built with AppTheme_Base, stored value now AppTheme_Dark; the ids differ and mThemeId is
        // Base, so setDarkTheme runs.
        int currentTheme = sharedPref.getInt("nightMode", mThemeId);

        if (mThemeId != currentTheme) {
            // The branch depends only on the current theme: any mismatch while on Base switches to
            // dark, and any other mismatch switches to base.
            if (mThemeId == R.style.AppTheme_Base)
                setDarkTheme();
            else
                setLightTheme();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Obtain the tracker instance and report that the app was started.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Report that the app was stopped.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void hideView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight())
        );
        animatorSet.setDuration(500).start();
    }

    @Override
    public void showView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator(2));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", 0)
        );
        animatorSet.setDuration(500).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_debate_display, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.action_search:
                Intent searchImplentationIntent = new Intent(DebateDisplayActivity.this, SearchImplentationActivity.class);
                searchImplentationIntent.putExtra("mThemeId", mThemeId);
                startActivity(searchImplentationIntent);
                break;

            case R.id.action_search_in_page:
                // Set before forwarding to the fragment, so a back press during the search is
                // routed to the fragment.
                searching = true;
                ((DebateFragment)pageAdapter.instantiateItem(pager, pager.getCurrentItem())).searchInPage();
                break;

            case R.id.action_text_size:
                BadaChotaFragment dialogFragment = new BadaChotaFragment();
                FragmentManager fm = getSupportFragmentManager();
                dialogFragment.show(fm, "BADACHOTA");
                break;

        }

        // Every case falls through to here, so the result always comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The first back press after an in-page search is handed to the fragment and clears the
        // flag; the following back press leaves the activity.
        if(searching){
            ((DebateFragment)pageAdapter.instantiateItem(pager, pager.getCurrentItem())).backPressed();
            searching = false;
        } else super.onBackPressed();

    }
}
