/*
 * Shows one court judgement, chosen by the "id" extra, in a single-page ViewPager under a toolbar
 * and a navigation drawer. The theme is kept in the "BOOT_PREF" preferences under "nightMode".
 * onCreate applies it before inflating the layout, and onResume relaunches the activity with the
 * same id and position when the stored theme differs from the one this instance was built with.
 * The page fragment and the text-size dialog call back into the activity to slide the toolbar or
 * resize text. The activity sends resizing, in-page search and back presses to the fragment on
 * screen, found through the adapter. Drawer taps and menu items start other screens or external
 * intents.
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
import fragments.JudgementFragment;

import java.util.ArrayList;
import java.util.List;

import objects.CustomDrawerAapter;

import utilities.BadaChotaInterface;

public class JudgementDisplayActivity extends AppCompatActivity
        implements JudgementFragment.OnJudgementFragmentListener,BadaChotaFragment.OnSarkayaListener {

    /**
     * Style resource id that is both applied with setTheme and stored under "nightMode"; 0 means
     * no theme has been stored yet.
     */
    public int mThemeId = 0;
    ViewPager pager;
    private MyPageAdapter pageAdapter;
    public Toolbar toolbar;
    /**
     * Page index read from the launch extras and passed on again whenever the activity relaunches
     * itself for a theme change.
     */
    public int position;
    String jId;
    public ArrayList<String> pkArray = new ArrayList<String>();
    private static int NUM_PAGES;

    CustomDrawerAapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    DrawerLayout mDrawer;
    ActionBarDrawerToggle mDrawerToggle;
    String TITLES[] = {"Home","Bookmark","Help & feedback","Website"};
    int ICONS[] = {R.drawable.home,R.drawable.bookmark,R.drawable.help,R.drawable.website};

    /**
     * Set when in-page search starts, so that the next back press closes the search instead of
     * leaving the activity.
     */
    public boolean searching = false;

    public BadaChotaInterface badaChotaListener;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences autoStartPrefs2 = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // getInt returns 0 when the key is absent, which is how a first run is recognised below.
        mThemeId = autoStartPrefs2.getInt("nightMode", 0);

        final Bundle bundle = getIntent().getExtras();

        if(mThemeId !=  0) {
            setTheme(mThemeId);
        } else {
            // With no stored theme, the base theme becomes the default and is saved, so later
            // reads and the comparison in onResume see a real style id.
            mThemeId = R.style.AppTheme_Base;
            SharedPreferences autoStartPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
            SharedPreferences.Editor editor = autoStartPrefs.edit();
            editor.putInt("nightMode", mThemeId);
            editor.commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.activity_judgement_display);

        // The cast only succeeds if the manifest's application class is ConstitutionOfIndia.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();

        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        context = this.getApplicationContext();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);

        setTitle("Judgement");


        // The dark theme alone gets a black toolbar; the base theme keeps the toolbar colour from
        // its style.
        if(mThemeId == R.style.AppTheme_Dark)
            toolbar.setBackgroundColor(Color.parseColor("#000000"));

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CustomDrawerAapter(context,TITLES,ICONS);
        mRecyclerView.setAdapter(mAdapter);
        // Drawer row taps pass the adapter position straight to selectItem, whose switch cases
        // decide which screen opens.
        mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(JudgementDisplayActivity.this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        mDrawer.setDrawerListener(mDrawerToggle);
        // Brings the toolbar's drawer indicator into line with the drawer's current open or closed
        // state.
        mDrawerToggle.syncState();

        if(mThemeId == R.style.AppTheme_Dark)
            toolbar.setBackgroundColor(Color.parseColor("#000000"));

        pager = (ViewPager)findViewById(R.id.pager);

        // The launching intent must carry extras, because the bundle is used without a check; a
        // missing "position" reads as 0.
        jId = bundle.getString("id");
        position = bundle.getInt("position");

        List<Fragment> fragments = getFragments();

        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pageAdapter);
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(position);
    }

    /**
     * The loop runs once, so the pager always has exactly one JudgementFragment bound to jId.
     */
    private List<Fragment> getFragments(){
        List<Fragment> fList = new ArrayList<Fragment>();

        for ( int i = 0; i < 1; i++ ) {
            fList.add(JudgementFragment.newInstance(jId));
        }
        return fList;
    }

    @Override
    public void onSliderSarkya(int progress) {
        pager.getCurrentItem();
        // instantiateItem hands back the fragment already attached at the current index, which may
        // be a restored instance rather than the one in the adapter's list.
        JudgementFragment fragment = (JudgementFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
        fragment.badaChotaKaro(progress);
    }
    /**
     * Each action runs 250 ms after the tap on a Handler bound to the calling thread, here the UI
     * thread, and closes the drawer after starting its intent. Positions not listed in the switch
     * do nothing.
     */
    public void selectItem(int position){

        Handler handler;
        handler = new Handler();

        switch (position){
            case 0:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        SharedPreferences autoStartPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                        // A true "registered" flag opens the profile screen; otherwise the login
                        // screen opens with "goToNotes" set to false.
                        Boolean isLoggedin = autoStartPrefs.getBoolean("registered",false);
                        if(isLoggedin) {
                            Intent intent1 = new Intent(JudgementDisplayActivity.this,ProfileActivity.class);
                            startActivity(intent1);
                        }

                        else {
                            Intent intent2 = new Intent(JudgementDisplayActivity.this, LoginActivity.class);
                            Bundle b = new Bundle();
                            b.putBoolean("goToNotes", false);
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 1:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(JudgementDisplayActivity.this,MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                        // MainActivity in the task, so the user returns to it instead of stacking
                        // a new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);

                break;
            case 2:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The "status" value and the current theme id tell SavedTabActivity what
                        // to list and how to style itself.
                        Bundle bundle = new Bundle();
                        bundle.putString("status","bookmarked");

                        final Intent intent = new Intent(JudgementDisplayActivity.this, SavedTabActivity.class);

                        intent.putExtra("mThemeId",mThemeId);

                        intent.putExtras(bundle);

                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // ACTION_VIEW with a mailto URI opens a mail app with the recipient and
                        // the subject extra filled in.
                        Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(email);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 4:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.website.example/"));
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
        }

    }

    /**
     * Saves the dark theme, then starts a fresh instance of this activity with the same id and
     * position so the new theme applies from onCreate. It stores the id before relaunching because
     * onCreate reads the theme only from preferences, not from the "mThemeId" extra.
     */
    public void setDarkTheme(){
        mThemeId = R.style.AppTheme_Dark;

        toolbar.setBackgroundColor(Color.parseColor("#000000"));


        SharedPreferences autoStartPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = autoStartPrefs.edit();
        editor.putInt("nightMode", mThemeId);
        editor.commit();

        Intent intent = new Intent(this,JudgementDisplayActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("mThemeId",mThemeId);

        Bundle b = new Bundle();
        b.putInt("position",position);
        b.putString("id",jId);
        b.putInt("flag",0);
        intent.putExtras(b);

        startActivity(intent);
    }
    /**
     * Mirrors setDarkTheme for the base theme, except that it does not touch the toolbar colour
     * before relaunching.
     */
    public void setLightTheme(){
        mThemeId = R.style.AppTheme_Base;

        SharedPreferences autoStartPrefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = autoStartPrefs.edit();
        editor.putInt("nightMode", mThemeId);
        editor.commit();

        Intent intent = new Intent(this,JudgementDisplayActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("mThemeId",mThemeId);

        Bundle b = new Bundle();
        b.putInt("position",position);
        b.putString("id",jId);
        b.putInt("flag", 0);
        intent.putExtras(b);

        startActivity(intent);
    }
    @Override
    public void onPause(){
        super.onPause();

    }
    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences pkprefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // Defaults to this instance's own theme, so a missing key never triggers a relaunch.
        int currentTheme = pkprefs.getInt("nightMode", mThemeId);

        // Example: another screen stored the dark theme while this one was built with the base
        // theme, so the ids differ and setDarkTheme relaunches it. The branch switches away from
        // whatever this instance currently uses, which matches the stored value only when two
        // themes are in play.
        if(mThemeId != currentTheme) {
            if (mThemeId == R.style.AppTheme_Base) {
                setDarkTheme();
            } else {
                setLightTheme();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so Google Analytics can measure time spent on
        // this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void hideView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar,"translationY",-1 * toolbar.getHeight())
        );
        animatorSet.setDuration(500).start();
    }

    @Override
    public void showView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator(2));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar,"translationY",0)
        );
        animatorSet.setDuration(500).start();
    }

    //option menu----------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_judgement_display, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            case R.id.action_text_size:
                // The dialog shown here reports its slider value back through onSliderSarkya,
                // which resizes the judgement text.
                BadaChotaFragment badaChotaFragment = new BadaChotaFragment();
                badaChotaFragment.show(getSupportFragmentManager(), "BADACHOTA");
                break;
            case R.id.action_search_in_page:
                // The flag is raised before searchInPage so that onBackPressed hands the first
                // back press to the fragment.
                searching = true;
                JudgementFragment fragment = (JudgementFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
                fragment.searchInPage();
                break;
            case R.id.action_search:
                // start search
                intent = new Intent(JudgementDisplayActivity.this, SearchImplentationActivity.class);
                intent.putExtra("mThemeId",mThemeId);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed(){
        // While searching, back only closes the in-page search and clears the flag; the next back
        // press leaves the activity as usual.
        if(searching){
            // close search
            JudgementFragment fragment = (JudgementFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
            fragment.backPressed();
            searching = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Serves the fixed fragment list built in onCreate; getCount is its size, so the pager shows
     * one page.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the same instance from the list built in onCreate on every call. After
            // a recreation the pager shows the restored fragment instead, so the activity reaches
            // the page on screen through instantiateItem to resize text or search.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
