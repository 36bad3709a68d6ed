/*
 * Shows swipeable note detail pages, one NoteDetailFragment per PK received from the launching
 * screen, starting at a given position, with a navigation drawer beside them. onCreate reads the
 * pkArray and position extras, builds all fragments up front through getFragments and hands them
 * to MyPageAdapter on a ViewPager, then connects the drawer list and its toggle to the toolbar.
 * Drawer clicks go through selectItem, which opens other screens or external links after a short
 * delay. The fragments call hideView and showView to slide the toolbar out of view and back.
 */
package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import fragments.NoteDetailFragment;

import java.util.ArrayList;
import java.util.List;

import objects.CustomDrawerAapter;

public class NoteDetailActivity extends AppCompatActivity implements  NoteDetailFragment.OnNoteDetailInteractionListener {
    private MyPageAdapter pageAdapter;
    private ViewPager pager;
    public int NUM_PAGES;
    public Context context;
    public Toolbar toolbar;
    /**
     * Replaced in onCreate by the list from the intent extras; its order decides the page order.
     */
    public ArrayList<String> pkArray =  new ArrayList<String>();
    /**
     * Index of the page shown first, counted within pkArray.
     */
    public int position;
    RecyclerView mRecyclerView;                           // Declaring RecyclerView
    CustomDrawerAapter mAdapter;                        // Declaring Adapter For Recycler View
    RecyclerView.LayoutManager mLayoutManager;            // Declaring Layout Manager as a linear layout manager
    DrawerLayout mDrawer;                                 // Declaring DrawerLayout
    ActionBarDrawerToggle mDrawerToggle;
    public List<String> tags = new ArrayList<>();


    /**
     * Drawer labels and icons are matched by index and given to CustomDrawerAapter together.
     */
    String TITLES[] = {"Home", "Bookmark", "Help & feedback", "Website"};
    int ICONS[] = {R.drawable.home, R.drawable.bookmark, R.drawable. help, R.drawable.website};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_detail);
        context = this.getApplicationContext();
        // The launching intent must carry extras with pkArray and position; without them, bundle
        // or pkArray is null and onCreate fails here.
        Bundle bundle = this.getIntent().getExtras();
        pkArray = bundle.getStringArrayList("pkArray");       // load array of PKs from previous activity
        position = bundle.getInt("position");
        NUM_PAGES = pkArray.size();

        // Every fragment is created now, one per PK, so the pager holds as many fragments as
        // pkArray has entries.
        List<Fragment> fragments = getFragments();           // segregating content of each PK into different fragment views
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(),fragments);
        pager = (ViewPager)findViewById(R.id.viewpager);
        pager.setAdapter(pageAdapter);
        // Keeps up to ten pages on each side of the current one attached, so a window of about
        // eleven PKs stays loaded while swiping.
        pager.setOffscreenPageLimit(10);
        pager.setCurrentItem(position);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView); // Assigning the RecyclerView Object to the xml View
        mRecyclerView.setHasFixedSize(true);                            // RecyclerView size does not depend on its content
        mAdapter = new CustomDrawerAapter(context,TITLES,ICONS);       // Creating the drawer adapter with the titles and icons
        mRecyclerView.setAdapter(mAdapter);                              // Setting the adapter to RecyclerView
        mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });
        mLayoutManager = new LinearLayoutManager(this);                 // Creating a layout Manager
        mRecyclerView.setLayoutManager(mLayoutManager);                 // Setting the layout Manager
        mDrawer = (DrawerLayout)findViewById(R.id.drawer_layout);        // Drawer object Assigned to the view
        // The toggle ties the drawer to the toolbar's navigation icon; its two overrides only call
        // super.
        mDrawerToggle = new ActionBarDrawerToggle(this,mDrawer,toolbar,R.string.drawer_open,R.string.drawer_close){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }



        }; // Drawer Toggle Object Made
        mDrawer.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle
        // Calling syncState after the listener is set makes the icon match the drawer's current
        // open or closed state.
        mDrawerToggle.syncState();
        toolbar.setTitle(R.string.app_name);
    }
    /**
     * Each action runs 250 ms later, then closes the drawer. Positions outside 0 to 4 do nothing.
     * Position 0 is the drawer's account header; the four TITLES follow at positions 1 to 4.
     */
    public void selectItem(int position) {

        // The handler posts to the looper of the thread that calls selectItem, here the main
        // thread, because the drawer's click listener calls it.
        final Handler handler = new Handler();
        switch (position) {
            case 0: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences prefs = getSharedPreferences(
                                "BOOT_PREF", Context.MODE_PRIVATE);
                        // The registered flag in BOOT_PREF decides between the profile screen and
                        // the login screen; login receives goToNotes set to false.
                        boolean registerd = prefs.getBoolean("registered", false);
                        if (registerd) {
                            Intent intent = new Intent(NoteDetailActivity.this, ProfileActivity.class);
                            startActivity(intent);
                        } else {
                            Intent i = new Intent(NoteDetailActivity.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("goToNotes", false);
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
            }
            break;

            case 1: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(NoteDetailActivity.this, MainActivity.class);
                        // If MainActivity is already in the task, CLEAR_TOP closes the screens
                        // above it, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);

            }
            break;
            case 2: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "bookmarked");
                        Intent intent = new Intent(NoteDetailActivity.this, SavedTabActivity.class);
                        SharedPreferences preferences = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                        // The theme passed on comes from the nightMode preference and is 0 when
                        // none was stored.
                        int themeId = preferences.getInt("nightMode", 0);
                        intent.putExtra("mThemeId", themeId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
            }
            break;
            case 3: {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens a mailto link with a fixed subject; startActivity throws
                        // ActivityNotFoundException if no app can handle it.
                        Intent email = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:feedback@mail.example"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(email);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
            }
            break;
            case 4: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.example/"));
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
            }
            break;

        }
    }
    @Override
    public void hideView() {
        // Slides the toolbar up by its own height over 500 ms with an accelerating curve, so it
        // ends just above its normal place; showView moves it back to offset 0 with a decelerating
        // curve.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        animatorSet.playTogether(ObjectAnimator.ofFloat(toolbar, "translationY", -(toolbar.getHeight())));
        animatorSet.setDuration(500).start();
    }
    @Override
    public void showView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator(2));
        animatorSet.playTogether(ObjectAnimator.ofFloat(toolbar, "translationY", 0));
        animatorSet.setDuration(500).start();
    }
    /**
     * Serves the fragments built in onCreate by index; FragmentStatePagerAdapter may save and
     * destroy the state of far pages, but getItem returns the same prebuilt instance for a
     * position.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
             this.mFragments = fragments;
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
    private List<Fragment> getFragments(){
        // One fragment per PK in pkArray order, so page i shows pkArray entry i; an empty pkArray
        // gives an empty pager.
        List<Fragment> fList = new ArrayList<Fragment>();
        for(int i=0; i < pkArray.size(); i++) {
            fList.add(NoteDetailFragment.newInstance(pkArray.get(i)));

        }
        return fList;
    }
}
