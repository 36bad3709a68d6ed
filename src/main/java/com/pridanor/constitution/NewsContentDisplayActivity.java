/*
 * Shows a swipeable series of articles, one NewsArticleFragment page per key in the starting
 * intent's pkArray, inside a toolbar and side-drawer screen. The theme id kept under "nightMode"
 * in the "BOOT_PREF" preferences is applied in onCreate. onResume restarts the activity with the
 * same extras whenever that stored id changes. The fragments call back through
 * FromFragmentInterface to set the save icon and to slide the toolbar. Menu actions reach the page
 * on screen through the adapter's instantiateItem. The save action stores or deletes that page's
 * article in the Room database, and savedFlag records which of the two applies.
 */
package com.pridanor.constitution;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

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
import fragments.NewsArticleFragment;

import java.util.ArrayList;
import java.util.List;

import objects.CustomDrawerAapter;

import roomdb.NewsArticlesList;

import utilities.BadaChotaInterface;
import utilities.Utils;

public class NewsContentDisplayActivity extends AppCompatActivity implements NewsArticleFragment.FromFragmentInterface,BadaChotaFragment.OnSarkayaListener{

    /**
     * Shared by the theme code, which paints it black for the dark style, and by hideView and
     * showView, which slide it.
     */
    public Toolbar toolbar;
    /**
     * Style resource id this instance was built with; it stays 0 only until onCreate reads or
     * stores the preference.
     */
    public int mThemeId = 0;
    public String catPK;
    /**
     * Start page index from the extras. It is set only in onCreate, so a theme restart reopens
     * this page.
     */
    public int position;
    public String pk_value;
    /**
     * Article keys in page order, so page i shows pkArray.get(i); it is also handed on unchanged
     * when the theme restarts the activity.
     */
    public ArrayList<String> pkArray = new ArrayList<>();
    private MyPageAdapter pageAdapter;
    private ViewPager pager;
    public int flag;
    public BadaChotaInterface badaChotaListener;
    public MenuItem saveMenu;
    public Context context;
    /**
     * pk through content hold a copy of the current page's article, taken from its fragment each
     * time the save action runs.
     */
    public Integer pk;
    public String heading;
    public String dateTime;
    public String summary;
    public String content;
    /**
     * Stays 0 until the first onResume, which follows onCreate and only sets it to 1, so the theme
     * comparison runs from the second resume on.
     */
    public int bypass = 0;
    /**
     * 1 when the current article is in the database, 0 when not; it picks the heart icon and
     * whether the save action inserts or deletes.
     */
    public int savedFlag = 0;
    public boolean searching = false;
    public NewsArticleFragment af;
    //Custom drawer stuff
    String TITLES[] = {"Home","Bookmark","Help & feedback", "Website"};
    /**
     * Matched to TITLES by index, so both arrays must keep the same order and length for
     * CustomDrawerAapter.
     */
    int ICONS[] = {R.drawable.home,R.drawable.bookmark,R.drawable.help,R.drawable.website};
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    DrawerLayout Drawer;
    ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // A missing key gives back the current value 0, which selects the else branch below.
        mThemeId = prefs.getInt("nightMode",mThemeId);
        final Bundle extras = getIntent().getExtras();
        // setTheme runs before setContentView in both branches because a theme only affects views
        // inflated after it is set.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            prefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
            // The first launch stores the base style, so later reads and onResume comparisons
            // always see a real style id.
            prefs.edit().putInt("nightMode",mThemeId).commit();
            setTheme(mThemeId);
        }
        setContentView(R.layout.news_content_display);

        //Google analytics
        ((ConstitutionOfIndia) getApplication()).getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        context = getApplicationContext();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        if(mThemeId==R.style.AppTheme_Dark){
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        //Drawer stuff
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Drawer clicks come back through the listener below as an adapter position, which
        // selectItem maps to a destination.
        mAdapter = new CustomDrawerAapter(context,TITLES,ICONS);
        mRecyclerView.setAdapter(mAdapter);
        ((CustomDrawerAapter) mAdapter).SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        Drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this,Drawer,toolbar,R.string.drawer_open,R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
            }
        };
        Drawer.setDrawerListener(mDrawerToggle);
        // syncState makes the toolbar's drawer indicator match whether the drawer is open or
        // closed.
        mDrawerToggle.syncState();

        //Alert - bhiyya, no internet
        boolean conn = Utils.isOnline(context);
        // When offline only the alert is shown. The pager is never built, so pager and pageAdapter
        // stay null in this instance and the page actions of the menu do nothing.
        if (!conn) {
            alert("Resource Required","This app needs internet connection and you dont have one!  Please switch it on and try again");
        }
        else {
            // The starting intent must carry these extras; pkArray is iterated at once by
            // getFragments, and position selects the first page shown.
            catPK = extras.getString("catPK");
            position = extras.getInt("position");
            pk_value = extras.getString("pk");
            pkArray = extras.getStringArrayList("pkArray");

            flag = extras.getInt("flag");
            List<Fragment> fragments = getFragments();

            pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
            pager = (ViewPager)findViewById(R.id.viewpager);
            pager.setAdapter(pageAdapter);
            // Keeps up to ten pages on each side alive. For example, with 30 keys and position 5,
            // pages 0 to 15 stay built, so their loaded content survives swiping.
            pager.setOffscreenPageLimit(10);
            pager.setCurrentItem(position);

        }


    }

    /**
     * Builds one fragment per key, all sharing catPK, in the same order as pkArray. An empty array
     * gives a pager with no pages.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();
        for (int i = 0; i<pkArray.size(); i++) {
            fList.add(NewsArticleFragment.newInstance(pkArray.get(i),catPK));
        }
        return fList;
    }

    /**
     * Receives the choice made in the BadaChotaFragment dialog opened from the text size action
     * and applies it only to the page on screen.
     */
    @Override
    public void onSliderSarkya(int myPosition) {
        // Offline there is no pager and no page to resize.
        if (pager == null) return;
        // instantiateItem returns the fragment the pager shows for this page, also the one
        // restored after the activity was recreated; getItem would build an unattached one.
        NewsArticleFragment show = (NewsArticleFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
        show.badaChotaKaro(myPosition);
    }

    /**
     * Holds every fragment in a list and hands back those same instances instead of creating new
     * ones. After the activity is recreated the pager shows the restored fragments instead, so
     * the page on screen is looked up with instantiateItem.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list object passed to the constructor; getItem indexes it directly, so the
         * pager's positions must stay below its size.
         */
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

    //Drawer stuff

    public void selectItem (final int position) {
        // The Handler is created on the thread that handles drawer clicks, so each delayed
        // runnable runs there 250 ms later. Every branch then closes the drawer after starting its
        // activity. Positions above 4 match no case and do nothing.
        Handler handler = new Handler();
        switch (position){
            case 0:{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences prefs = getSharedPreferences("BOOT_PREF", context.MODE_PRIVATE);
                        // A true "registered" flag opens ProfileActivity; otherwise LoginActivity
                        // opens with goToNotes false.
                        boolean goToNotes = prefs.getBoolean("registered",false);
                        if(goToNotes){
                            Intent intent = new Intent (NewsContentDisplayActivity.this,ProfileActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent (NewsContentDisplayActivity.this,LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("goToNotes",false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        Drawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            }
            case 1:{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent (NewsContentDisplayActivity.this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity in this task to the front and
                        // finishes the activities above it instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        Drawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            }
            case 2:{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        // SavedTabActivity receives "status" as "bookmarked" plus the current
                        // theme id.
                        bundle.putString("status","bookmarked");
                        Intent intent = new Intent (NewsContentDisplayActivity.this, SavedTabActivity.class);
                        intent.putExtra("mThemeId",mThemeId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        Drawer.closeDrawer(mRecyclerView);
                    }
                },250);
                break;
            }
            case 3: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ACTION_VIEW on a mailto URI lets the system pick a mail app, with the
                        // subject prefilled.
                        Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + "feedback@app.example"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(email);
                        Drawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            }
            case 4: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.example/"));
                        startActivity(site);
                        Drawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            }
        }
    }

    /**
     * Stores the dark style and restarts this activity with the same catPK, pk, pkArray and
     * position, and flag 0. The new instance reads the stored style in onCreate and rebuilds the
     * pager at that page.
     */
    public void setDarkTheme(){
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        SharedPreferences prefs = getSharedPreferences("BOOT_PREF", context.MODE_PRIVATE);
        prefs.edit().putInt("nightMode",mThemeId).commit();
        Intent intent = new Intent(NewsContentDisplayActivity.this,NewsContentDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId",mThemeId);
        Bundle bundle = new Bundle ();
        bundle.putString("catPK",catPK);
        bundle.putString("pk",pk_value);
        bundle.putStringArrayList("pkArray",pkArray);
        bundle.putInt("position",position);
        bundle.putInt("flag",0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same restart as setDarkTheme, but with the base style; the toolbar colour then comes from
     * the theme itself.
     */
    public void setLightTheme(){
        mThemeId = R.style.AppTheme_Base;
        SharedPreferences prefs = getSharedPreferences("BOOT_PREF", context.MODE_PRIVATE);
        prefs.edit().putInt("nightMode",mThemeId).commit();
        Intent intent = new Intent(NewsContentDisplayActivity.this,NewsContentDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mThemeId",mThemeId);
        Bundle bundle = new Bundle ();
        bundle.putString("catPK",catPK);
        bundle.putString("pk",pk_value);
        bundle.putStringArrayList("pkArray",pkArray);
        bundle.putInt("position",position);
        bundle.putInt("flag",0);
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
        SharedPreferences prefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // Falls back to this instance's own id when the key is absent, which counts as no change.
        int mThemeId1 = prefs.getInt("nightMode",mThemeId);
        if(bypass!=0){
            // Reacts to a theme stored by another screen while this one was paused. For example,
            // an instance built with AppTheme_Base that finds AppTheme_Dark stored calls
            // setDarkTheme. The branch chooses by the current id, so any current id other than the
            // base style leads to setLightTheme.
            if(mThemeId!=mThemeId1){
                if(mThemeId == R.style.AppTheme_Base){
                    setDarkTheme();
                } else {
                    setLightTheme();
                }
            }
        } else {
            bypass = 1;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so the analytics library records how long this
        // screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void HaiKiNahiDatabaseMein(int Hai) {
        changeStateOfSaveIcon(Hai);
    }

    @Override
    public void hideView() {
        // Slides the toolbar up by its own height over 500 ms, speeding up as it goes. A 56 px
        // toolbar ends at translationY -56, just off the top.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator(2));

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight()));
        animatorSet.setDuration(500).start();

    }

    @Override
    public void showView() {
        // Returns the toolbar to translationY 0, slowing down as it arrives, so it undoes
        // hideView.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator(2));

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", 0)
        );
        animatorSet.setDuration(500).start();

    }

    /**
     * Looks the key up in the database on the calling thread. A found row sets savedFlag to 1 and
     * a null sets 0. invalidateOptionsMenu then reruns onPrepareOptionsMenu, which picks the icon.
     */
    public void changeStateOfSaveIcon(int hai){
        NewsArticlesList savedArticle = ConstitutionOfIndia.get().getDB().newsArticlesListInterface().getSingleNewsArticle(hai);
        if(savedArticle!=null){
            savedFlag = 1;
            invalidateOptionsMenu();
        } else {
            savedFlag=0;
            invalidateOptionsMenu();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_content_display, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The field keeps the item so the save handler can change its icon directly.
        saveMenu = menu.findItem(R.id.action_save);
        if(savedFlag==1){
            saveMenu.setIcon(R.drawable.filled_heart);
        }
        else {
            saveMenu.setIcon(R.drawable.heart);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_search:
                // The search screen receives the current theme id as an extra.
                Intent intent = new Intent(NewsContentDisplayActivity.this,SearchImplentationActivity.class);
                intent.putExtra("mThemeId",mThemeId);
                startActivity(intent);
                break;
            case R.id.action_text_size:

                // Its choice returns through onSliderSarkya.
                BadaChotaFragment Dialog = new BadaChotaFragment();
                Dialog.show(getSupportFragmentManager(),"BADACHOTA");
                break;
            case R.id.action_save: {
                // savedFlag decides between insert and delete. It is kept in sync by
                // changeStateOfSaveIcon and by the branches below. Offline there is no page.
                if (pager == null) break;
                if (savedFlag == 0) {
                    NewsArticleFragment show = (NewsArticleFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
                    // pk_value must be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException on anything else.
                    pk = Integer.parseInt(show.pk_value);
                    heading = show.heading;
                    dateTime = show.dateTime;
                    summary = show.summary;
                    content = show.content;

                    // Any null field means the fragment has not finished loading its article. The
                    // method then returns false before reaching super, and nothing is written.
                    if(heading==null||dateTime==null||content==null||summary==null){
                        Toast.makeText(this, "Please wait till the content loads", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        long returnValue = ConstitutionOfIndia.get().getDB().newsArticlesListInterface().insertNewsArticles(new NewsArticlesList(pk, heading, dateTime, summary, content));
                        // An insert result of -1 is reported as a duplicate. Any other value
                        // counts as stored, so the icon is filled directly and savedFlag is set
                        // without rebuilding the menu.
                        if (returnValue == -1) {
                            Toast.makeText(this, "Already Present", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            Toast.makeText(this, "Article saved", Toast.LENGTH_SHORT).show();
                            saveMenu.setIcon(R.drawable.filled_heart);
                            savedFlag = 1;
                            break;
                        }
                    }
                } else {
                    if(savedFlag==1) {
                        NewsArticleFragment show = (NewsArticleFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
                        pk = Integer.parseInt(show.pk_value);
                        heading = show.heading;
                        dateTime = show.dateTime;
                        summary = show.summary;
                        content = show.content;

                        // Only pk is used by the delete. The other fields are refreshed as in the
                        // insert branch.
                        long returnValue = ConstitutionOfIndia.get().getDB().newsArticlesListInterface().deleteNewsArticle(pk);
                        // A result of -1 is reported as a failed delete and leaves the icon and
                        // savedFlag unchanged.
                        if(returnValue==-1){
                            Toast.makeText(this, "Sorry could not delete", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
                            saveMenu.setIcon(R.drawable.heart);
                            savedFlag = 0;
                            break;
                        }
                    }

                }
                break;
            }
            case R.id.action_search_in_page: {
                // Marks in-page search as open, so the next back press closes it instead of
                // leaving the screen. Offline there is no page to search.
                if (pager == null) break;
                searching = true;
                NewsArticleFragment show = (NewsArticleFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
                show.searchInPage();
                break;
            }

        }
        // Every case that ends with break reaches this call and returns its result. Only the
        // not-yet-loaded save path returns early.
        return super.onOptionsItemSelected(item);
    }

    //alert dialog

    public void alert(String title,String message){
        // Cancelable, and the OK button only closes the dialog. When offline, the screen then
        // stays with just the toolbar and drawer.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // searching is set only after the pager null check in the in-page search action, so the
        // pager exists here. The first back press closes the fragment's search and clears the
        // flag, and the next one leaves the screen.
        if(searching){
            NewsArticleFragment show = (NewsArticleFragment) pageAdapter.instantiateItem(pager, pager.getCurrentItem());
            show.backPressed();
            searching = false;
        } else {
            super.onBackPressed();
        }
    }

}
