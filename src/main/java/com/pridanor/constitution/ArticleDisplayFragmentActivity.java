/*
 * Shows a swipeable pager of articles loaded from a Room database, picking the query from the
 * "status" extra ("parts", "chapter", "bookmarked" or "search") and the stored language, with
 * English as 0 and Hindi as 1. The "BOOT_PREF" preferences hold the theme style id ("nightMode"),
 * the language and the "registered" login flag. When the theme or language changes, the activity
 * starts a fresh copy of itself with the same extras. Toolbar and floating-button actions reach
 * the fragment on the current page through the FragmentPagerAdapter tag "android:switcher:<pager
 * id>:<position>". The bookmark heart follows savedFlag, which changeStateOfSaveIcon sets from a
 * database check before calling invalidateOptionsMenu so that onPrepareOptionsMenu redraws the
 * icon.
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
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import fragments.ArticleFragment;
import fragments.BadaChotaFragment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import objects.ArticleObject;
import objects.CustomDrawerAapter;

import roomdb.ArticlesHindiModel;
import roomdb.ArticlesModel;
import roomdb.MyRoomDataBase;

import utilities.BadaChotaInterface;
import utilities.InPageSearchInterface;
import utilities.MyComparator;
import utilities.Utils;

/**
 * Implements the two fragment callback interfaces. ArticleFragment can report an article id
 * through HaiKiNahiDatabaseMein and can ask for the bars to hide or show, while BadaChotaFragment
 * sends slider progress to onSliderSarkya.
 */
public class ArticleDisplayFragmentActivity extends AppCompatActivity implements ArticleFragment.FromFragmentInterface, BadaChotaFragment.OnSarkayaListener {

    public com.google.android.material.floatingactionbutton.FloatingActionButton addNoteBtn;
    public Toolbar toolbar;
    /**
     * Static, so it is shared by every instance of this activity. It is reassigned each time
     * onPrepareOptionsMenu runs, and the bookmark result runnables change its icon directly.
     */
    public static MenuItem saveMenu;
    /**
     * Is 1 when the article shown is bookmarked and 0 otherwise. It picks the heart icon and
     * decides whether action_save adds or removes the bookmark.
     */
    public int savedFlag = 0;
    public BadaChotaInterface badaChotaListener;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    CustomDrawerAapter mAdapter;
    DrawerLayout mDrawer;
    ActionBarDrawerToggle mDrawerToggle;
    MyRoomDataBase myRoomDataBase;
    public AdView mAdView;
    /**
     * The page to open first, taken from the extras. Relaunches send this starting value again,
     * not the page currently shown.
     */
    int position;
    mPagerAdapter mPagerAdapter;
    ViewPager mPager;
    /**
     * The launching intent's extras, kept so that relaunches can copy the original "type" value.
     */
    Bundle extras;
    public String status;
    /**
     * The part or chapter id used by the "parts" and "chapter" queries. It is sent back out
     * unchanged on relaunch.
     */
    private int id;
    public String searchString;
    public InPageSearchInterface mListener;
    private Context context;

    /**
     * Filled on a worker thread, then handed to the pager adapter on the UI thread. The adapter
     * and the page listener both read this same list object, so its indexes are the page numbers.
     */
    private List<ArticleObject> articleList = new ArrayList<ArticleObject>();
    /**
     * A style resource id, where 0 means no theme has been stored yet. onResume compares it with
     * the stored value to spot a theme change made elsewhere.
     */
    public int mThemeId = 0;
    /**
     * Stays 0 until the first onResume, so the resume that follows onCreate skips the theme
     * comparison and only sets this to 1.
     */
    public int bypass = 0;
    public int language = 0;     //language = 0 means english, language = 1 means Hindi
    public boolean searching = false;   //flag for whether search in page is currently running(true) or not(false)
    /**
     * Parallel to ICONS: the entry at index i is drawn with the icon at the same index in the
     * drawer list.
     */
    String TITLES[] = {"Home", "Bookmark", "Help & feedback", "Website"};

    int ICONS[] = {R.drawable.home, R.drawable.bookmark, R.drawable.help, R.drawable.website};


    /**
     * Read from worker threads in the bookmark and icon-state code to choose the Hindi or English
     * tables. Only the value 1 counts as Hindi.
     */
    public boolean selectedLanguage(){
        if(this.language==1){
            return true;   //true means hindi language is selected
        }
        return false;   //false means english language is selected
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this runs ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        SharedPreferences themepref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        mThemeId = themepref.getInt("nightMode", mThemeId);

        SharedPreferences languagePref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        this.language = languagePref.getInt("language", this.language);

        extras = getIntent().getExtras();

        // The theme has to be applied before setContentView so the inflated views use it. On first
        // launch "nightMode" is missing, getInt returns 0, and the base theme is stored and
        // applied.
        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            SharedPreferences sharedpref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
            sharedpref.edit().putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.article_content_display);

        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();

        // Called only for its side effect; the returned tracker is not kept.
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);
        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        // Under the dark theme the toolbar background is forced to black, whatever colour the
        // layout gives it.
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // Set up the drawer.
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);

        // Builds the drawer rows from the titles and icons; a tapped row's index goes to
        // selectItem.
        mAdapter = new CustomDrawerAapter(context, TITLES, ICONS);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });

        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);


         // Both overrides only call super, so the toggle behaves as the default hamburger toggle.
         mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }

            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }
        };



        mDrawer.setDrawerListener(mDrawerToggle);
        // Brings the hamburger icon into line with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        myRoomDataBase = Room.databaseBuilder(getApplicationContext(), MyRoomDataBase.class, "ConstitutionOfIndia").build();

        addNoteBtn = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.buttonFloatAdd);
        // Opens notes for the article on the current page. A registered user goes straight to
        // NotesActivity. Anyone else goes to LoginActivity with goToNotes=true, and in both cases
        // the article id is passed as "pk".
        addNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean registered = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getBoolean("registered", false);
                int pos = mPager.getCurrentItem();
                // The lookup depends on FragmentPagerAdapter's default tag, "android:switcher:" +
                // pager id + ":" + item id, where the item id defaults to the position.
                ArticleFragment articleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);

                if(registered){
                    Intent i = new Intent(ArticleDisplayFragmentActivity.this, NotesActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("pk", articleFragment.id);
                    i.putExtras(extras);
                    startActivity(i);
                }else{

                    Intent i = new Intent(ArticleDisplayFragmentActivity.this, LoginActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("pk", articleFragment.id);
                    extras.putBoolean("goToNotes", true);
                    i.putExtras(extras);
                    startActivity(i);
                }


            }
        });



        // Exactly one branch of the two if-chains below can match, because "parts" and "chapter"
        // are tested in the first chain and "bookmarked" and "search" in the second. The
        // comparison ignores case, and any other status leaves the pager without an adapter.
        status = extras.getString("status");
        if (status.compareToIgnoreCase("parts") == 0) {
            position = extras.getInt("position");
            id = extras.getInt("id");
            mPager = (ViewPager) findViewById(R.id.pager);

            // The query runs on a new thread because Room refuses main-thread queries by default.
            // The pager is then set up on the UI thread through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    if (language == 1) {
                        List<ArticlesHindiModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesHindiInterface().getArticlesHindiByPart(id);

                        for (ArticlesHindiModel article : articlesModels) {
                            articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                        }
                    } else {
                        List<ArticlesModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesInterface().getArticleByPart(id);

                        for (ArticlesModel article : articlesModels) {
                            articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sorting happens before the adapter is built, so "position" counts
                            // pages in MyComparator's order rather than in query order.
                            Collections.sort(articleList, new MyComparator());
                            System.out.println("Number of articles fetched = " + articleList.size());
                            mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(), articleList);
                            mPager.setAdapter(mPagerAdapter);
                            // handlePageChangedListener reads element 0, so it runs only when the
                            // query returned at least one article.
                            if (articleList.size() > 0) {
                                handlePageChangedListener();
                            }
                            // ViewPager raises any limit below 1 to 1, so one page on each side of
                            // the current one is still kept alive.
                            mPager.setOffscreenPageLimit(0);
                            // This comes after setAdapter so the requested index is checked
                            // against the new page count.
                            mPager.setCurrentItem(position);
                        }
                    });
                }
            }).start();
        } else if (status.compareToIgnoreCase("chapter") == 0) {
            position = extras.getInt("position");
            id = extras.getInt("id");
            mPager = (ViewPager) findViewById(R.id.pager);

            new Thread(new Runnable() {
                public void run() {
                    if (language == 1) {
                        List<ArticlesHindiModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesHindiInterface().getArticleHindiByChapter(id);

                        for (ArticlesHindiModel article : articlesModels) {
                            articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                        }
                    } else {
                        List<ArticlesModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesInterface().getArticleByChapter(id);

                        for (ArticlesModel article : articlesModels) {
                            articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Collections.sort(articleList, new MyComparator());
                            System.out.println("Number of articles fetched = " + articleList.size());
                            mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(), articleList);
                            mPager.setAdapter(mPagerAdapter);
                            if (articleList.size() > 0) {
                                handlePageChangedListener();
                            }
                            mPager.setOffscreenPageLimit(0);
                            mPager.setCurrentItem(position);
                        }
                    });
                }
            }).start();
        }



        if (status.compareToIgnoreCase("bookmarked") == 0) {
            position = extras.getInt("position");


            mPager = (ViewPager) findViewById(R.id.pager);

            new Thread(new Runnable() {
                public void run() {
                    if (language == 1) {
                        // Every row in the bookmarked list is saved, so the heart starts filled.
                        // handlePageChangedListener later sets the flag again from the database.
                        savedFlag = 1;
                        // The argument 1 asks for rows whose saved value is 1.
                        List<ArticlesHindiModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesHindiInterface().getBookmarkedArticlesHindi(1);

                        for (ArticlesHindiModel article : articlesModels) {
                            articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                        }
                    } else {
                        savedFlag = 1;
                        List<ArticlesModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesInterface().getBookmarkedArticles(1);

                        for (ArticlesModel article : articlesModels) {
                            articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Collections.sort(articleList, new MyComparator());
                            System.out.println("Number of articles fetched = " + articleList.size());
                            mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(), articleList);
                            mPager.setAdapter(mPagerAdapter);
                            if (articleList.size() > 0) {
                                handlePageChangedListener();
                            }
                            mPager.setOffscreenPageLimit(0);
                            mPager.setCurrentItem(position);
                        }
                    });
                }
            }).start();
        } else if (status.compareToIgnoreCase("search") == 0) {
            position = extras.getInt("position");
            searchString = extras.getString("searchString");
            // Picks a title search or a content search. Any other value runs no query, which
            // leaves the list empty and the pager with no pages.
            final String type = extras.getString("type");

            new Thread(new Runnable() {
                public void run() {
                    // If "type" is missing from the extras, getString returns null and this call
                    // throws on the worker thread.
                    if (type.compareToIgnoreCase("title") == 0) {
                        if (language == 1) {
                            List<ArticlesHindiModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesHindiInterface().searchHndiArticles(searchString);

                            for (ArticlesHindiModel article : articlesModels) {
                                articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                            }
                        } else {
                            List<ArticlesModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesInterface().searchArticles(searchString);

                            for (ArticlesModel article : articlesModels) {
                                articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                            }
                        }
                    } else if (type.compareToIgnoreCase("content") == 0) {
                        if (language == 1) {
                            List<ArticlesHindiModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesHindiInterface().searchArticlesContentHindi(searchString);

                            for (ArticlesHindiModel article : articlesModels) {
                                articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                            }
                        } else {
                            List<ArticlesModel> articlesModels = ConstitutionOfIndia.get().getDB().articlesInterface().searchArticlesContent(searchString);

                            for (ArticlesModel article : articlesModels) {
                                articleList.add(new ArticleObject(article.getId(), article.getTitle(), article.getDescription(), article.getContent(), article.getPartid(), article.getChapterid()));
                            }
                        }

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the other branches, search results are not sorted, so pages
                            // keep the order the query returned them in.
                            mPager = (ViewPager) findViewById(R.id.pager);
                            System.out.println("Number of articles fetched = " + articleList.size());
                            mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(), articleList);
                            mPager.setAdapter(mPagerAdapter);
                            if (articleList.size() > 0) {
                                handlePageChangedListener();
                            }
                            // Keeps up to 10 pages on each side of the current one alive, so
                            // fragments for nearby results stay alive while paging.
                            mPager.setOffscreenPageLimit(10);
                            mPager.setCurrentItem(position);
                        }
                    });
                }
            }).start();
        }


    }

        /**
         * Sets the heart state from the first article in the list, whichever page is about to be
         * shown. After that it retitles the toolbar on each page selection. The callers add this
         * listener before setCurrentItem, so a jump to a non-zero position also fires
         * onPageSelected.
         */
        private void handlePageChangedListener() {
        changeStateOfSaveIcon(articleList.get(0).getId());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                ArticleDisplayFragmentActivity.this.setTitle(articleList.get(i).getTitle());
                // The toolbar title view is passed to Utils again after every title change.
                new Utils().setCustomFontToTollbarTextView(toolbar,getApplicationContext());
            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });
    }



    /**
     * Each drawer action is posted on a Handler with a 250 ms delay and closes the drawer after
     * starting its intent. Row 0 opens the profile, or the login screen with goToNotes=false when
     * not registered. Row 1 returns to MainActivity, row 2 opens SavedTabActivity with status
     * "bookmarked", row 3 opens a mail intent with a preset subject, and row 4 opens a web page.
     * Any other value does nothing.
     */
    public void selectItem(int position) {
        // The no-argument Handler is bound to the calling thread's looper, which is the main
        // thread here because the drawer click listener calls this.
        final Handler handler = new Handler();
        switch (position) {
            case 0:

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences registered = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                        boolean flag = registered.getBoolean("registered",false);
                        if(flag){
                            Intent intent = new Intent(ArticleDisplayFragmentActivity.this, ProfileActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(ArticleDisplayFragmentActivity.this, LoginActivity.class);
                            Bundle extras  = new Bundle();
                            extras.putBoolean("goToNotes", false);
                            intent.putExtras(extras);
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
                        Intent intent = new Intent(ArticleDisplayFragmentActivity.this, MainActivity.class);
                        // With CLEAR_TOP, if MainActivity is already in the task, the activities
                        // above it are finished and it is brought to the front rather than stacked
                        // again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);

                break;
            case 2:

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle extras = new Bundle();
                        extras.putString("status","bookmarked");
                        Intent intent = new Intent(ArticleDisplayFragmentActivity.this, SavedTabActivity.class);
                        // The theme id is sent both as a direct extra and alongside the bundle
                        // added on the next lines.
                        intent.putExtra("mThemeId",mThemeId);
                        intent.putExtras(extras);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);

                break;
            case 3:

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                        j.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(j);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);

                break;
            case 4:

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site.example/"));
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);


                break;
            default:
                break;
        }


    }


        /**
         * Stores the dark theme and colours the toolbar black at once, then starts a new copy of
         * this activity with the same status, position, search string, type and id so it reloads
         * the same list. It takes no step to finish the current instance.
         */
        public void setDarkTheme(){
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        SharedPreferences themepref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        themepref.edit().putInt("nightMode", mThemeId).commit();
        Intent i = new Intent(ArticleDisplayFragmentActivity.this, ArticleDisplayFragmentActivity.class);
        // NEW_TASK together with CLEAR_TOP means an existing instance of this activity in the
        // task, and everything above it, is cleared and the activity is relaunched.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("mThemeId", mThemeId);
        Bundle extras = new Bundle();
        extras.putString("status", status);
        extras.putInt("position", position);
        extras.putString("searchString", searchString);
        extras.putString("type", this.extras.getString("type"));
        extras.putInt("id",id);
        i.putExtras(extras);
        startActivity(i);
    }

    /**
     * Mirrors setDarkTheme for the base theme. It leaves the toolbar colour alone because the
     * relaunched activity takes its colours from the theme.
     */
    public void setLightTheme(){
        mThemeId = R.style.AppTheme_Base;
        SharedPreferences themepref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        themepref.edit().putInt("nightMode", mThemeId).commit();


        Intent i = new Intent(ArticleDisplayFragmentActivity.this, ArticleDisplayFragmentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("mThemeId", mThemeId);
        Bundle extras = new Bundle();
        extras.putString("status", status);
        extras.putInt("position", position);
        extras.putString("searchString", searchString);
        extras.putString("type", this.extras.getString("type"));
        extras.putInt("id",id);
        i.putExtras(extras);
        startActivity(i);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Picks up theme and language changes made on other screens while this one was paused.
     * Example: mThemeId is AppTheme_Base, another screen stored AppTheme_Dark, and bypass is
     * already 1, so setDarkTheme relaunches the activity. With only two themes, any mismatch while
     * on the dark theme goes to setLightTheme.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences themepref = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        int flag = themepref.getInt("nightMode", mThemeId);

        if (bypass != 0) {
            if (mThemeId != flag) {
                if (mThemeId == R.style.AppTheme_Base) {
                    setDarkTheme();
                }else
                    setLightTheme();
            }
        }
        else
            bypass = 1;

        SharedPreferences language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        // A stored language different from the one this instance loaded triggers a relaunch
        // carrying the same extras, so the list is queried again in the new language.
        int flag1 = language.getInt("language", this.language);

        if( this.language != flag1){
            Intent i = new Intent(ArticleDisplayFragmentActivity.this, ArticleDisplayFragmentActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("mThemeId", mThemeId);
            Bundle extras = new Bundle();
            extras.putString("status", status);
            extras.putInt("position", position);
            extras.putString("searchString", searchString);
            extras.putString("type", this.extras.getString("type"));
            extras.putInt("id",id);
            i.putExtras(extras);
            startActivity(i);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells Google Analytics that the activity has become visible. onStop makes the matching
        // stop report.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_display,menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Runs on first display and after every invalidateOptionsMenu. It captures the bookmark
        // item into the static saveMenu so worker-thread results can change its icon later.
        MenuItem item = menu.findItem(R.id.action_save);
        saveMenu = item;
        if (savedFlag == 1) {
            item.setIcon(R.drawable.filled_heart);
        } else {
            item.setIcon(R.drawable.heart);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId){
            case R.id.action_save:
                // Works on the fragment currently in view. When savedFlag is 0 the database call
                // is passed 1 to bookmark the article, and when savedFlag is 1 it is passed 0 to
                // remove the bookmark.
                int pos = mPager.getCurrentItem();
                System.out.println("pid = " + pos);
                ArticleFragment articleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
                // Declared final so the anonymous runnables below can read it.
                final int articleId = articleFragment.id;
                if(savedFlag == 0){
                    new Thread(new Runnable() {
                        // A field of the runnable rather than a local, so the nested UI runnable
                        // can read the value that run() sets on the worker thread.
                        boolean success;
                        @Override
                        public void run() {
                            if(selectedLanguage()){
                                int res = ConstitutionOfIndia.get().getDB().articlesHindiInterface().addOrRemoveBookmarkHindi(1, articleId);
                                // A nonzero result from the database call counts as success. Only
                                // on success do the icon and savedFlag change, and a zero result
                                // shows the failure toast.
                                if(res!=0){
                                    success=true;
                                }else{
                                    success = false;
                                }
                                // Sets language to the value selectedLanguage just tested, so 1
                                // stays 1 and any other value becomes 0.
                                language=1;
                            }else {
                                int res = ConstitutionOfIndia.get().getDB().articlesInterface().addOrRemoveBookmark(1, articleId);
                                if(res!=0){
                                    success=true;
                                }else{
                                    success = false;
                                }
                                language=0;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(success){
                                        Toast.makeText(ArticleDisplayFragmentActivity.this,"Bookmarked", Toast.LENGTH_SHORT).show();
                                        saveMenu.setIcon(R.drawable.filled_heart);
                                        savedFlag = 1;
                                    }
                                    else
                                        Toast.makeText(ArticleDisplayFragmentActivity.this,"could not bookmark", Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    }).start();
                }else if(savedFlag == 1){
                    new Thread(new Runnable() {
                        boolean bool;
                        @Override
                        public void run() {
                            if(selectedLanguage()){
                                int res = ConstitutionOfIndia.get().getDB().articlesHindiInterface().addOrRemoveBookmarkHindi(0, articleId);
                                if(res!=0){
                                    bool=true;
                                }else{
                                    bool = false;
                                }
                                language=1;
                            }else {
                                int res = ConstitutionOfIndia.get().getDB().articlesInterface().addOrRemoveBookmark(0, articleId);
                                if(res!=0){
                                    bool=true;
                                }else{
                                    bool = false;
                                }
                                language=0;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(bool){
                                        Toast.makeText(ArticleDisplayFragmentActivity.this,"Bookmark removed", Toast.LENGTH_SHORT).show();
                                        saveMenu.setIcon(R.drawable.heart);
                                        savedFlag=0;
                                    }
                                    else
                                        Toast.makeText(ArticleDisplayFragmentActivity.this,"could not bookmark",Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }).start();
                }

                break;
            case R.id.action_search:
                // Passes the current theme id on to the search screen.
                Intent searchIntent =  new Intent(ArticleDisplayFragmentActivity.this,SearchImplentationActivity.class);
                searchIntent.putExtra("mThemeId",mThemeId);
                startActivity(searchIntent);
                break;
            case R.id.action_text_size:
               // Shows the text-size dialog under the tag "BADACHOTA". Its slider sends progress
               // back through onSliderSarkya.
               BadaChotaFragment badChotaFragment = new BadaChotaFragment();
                badChotaFragment.show(getSupportFragmentManager(),"BADACHOTA" );
                break;
            case R.id.action_language:

                // Stores the opposite language and starts a fresh copy of this activity with the
                // same extras. It then starts MainActivity with NEW_TASK and CLEAR_TASK, which
                // clears the task that MainActivity goes into before MainActivity starts.
                if(language == 0){
                    SharedPreferences language= getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                    language.edit().putInt("language",1).commit();

                    Intent i = new Intent(ArticleDisplayFragmentActivity.this, ArticleDisplayFragmentActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("mThemeId", mThemeId);
                    Bundle extras = new Bundle();
                    extras.putString("status", status);
                    extras.putInt("position", position);
                    extras.putString("searchString", searchString);
                    extras.putString("type", this.extras.getString("type"));
                    extras.putInt("id",id);
                    i.putExtras(extras);
                    startActivity(i);
                    Intent intent = new Intent(ArticleDisplayFragmentActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }else {
                    SharedPreferences language= getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
                    language.edit().putInt("language",0).commit();

                    Intent i = new Intent(ArticleDisplayFragmentActivity.this, ArticleDisplayFragmentActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("mThemeId", mThemeId);
                    Bundle extras = new Bundle();
                    extras.putString("status", status);
                    extras.putInt("position", position);
                    extras.putString("searchString", searchString);
                    extras.putString("type", this.extras.getString("type"));
                    extras.putInt("id",id);
                    i.putExtras(extras);
                    startActivity(i);

                    Intent intent = new Intent(ArticleDisplayFragmentActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;

            case R.id.action_search_in_page:
                // Setting this flag first means the next back press ends the in-page search
                // instead of leaving the screen.
                searching=true;
                pos = mPager.getCurrentItem();
                ArticleFragment articleFragment1 = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
                articleFragment1.searchInPage();
                break;
            default:
                break;

        }




        // Every item, including the ones handled above, also goes to the superclass, and its
        // result is what gets returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Forwards the text-size dialog's progress to the fragment on the current page, found by the
     * same pager tag as the other actions.
     */
    @Override
    public void onSliderSarkya(int progress) {

        int pos=mPager.getCurrentItem();
        ArticleFragment articleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":"+pos);
        articleFragment.badaChotaKaro(progress);
    }

    /**
     * Reads the stream line by line and appends "\n" after every line, including the last. For
     * example, "a\r\nb" becomes "a\nb\n", and an empty stream gives "". Both the wrapper and the
     * original stream are closed before the result is returned.
     */
    public String inputStreamToString(InputStream inputStream) throws IOException {
        StringBuffer myString = new StringBuffer();
        DataInputStream myInputStream = new DataInputStream(inputStream);
        String aDataRow = "";

        while ((aDataRow = myInputStream.readLine()) != null) {
            myString.append(aDataRow + "\n");
        }
        myInputStream.close();
        inputStream.close();
        return myString.toString();
    }


    /**
     * A fragment reports an article id here, and the heart icon is refreshed for that id.
     */
    @Override
    public void HaiKiNahiDatabaseMein(int pk) {
        Log.v("PK sent by Fragment", Integer.toString(pk));
        changeStateOfSaveIcon(pk);
    }

    /**
     * Over 500 ms with an accelerating curve, the toolbar slides up by its own height and the
     * floating button slides down by its height plus its bottom margin. Example: a 56 px button
     * with a 16 px margin moves by 72 px, enough to clear the bottom edge. The cast needs the
     * button's parent to be a RelativeLayout.
     */
    @Override
    public void hideView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator(2.0f));
        int fabBottomMargin = ((RelativeLayout.LayoutParams) addNoteBtn.getLayoutParams()).bottomMargin;

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight()),
                ObjectAnimator.ofFloat(addNoteBtn, "translationY", addNoteBtn.getHeight() + fabBottomMargin)
        );
        animatorSet.setDuration(500).start();
    }

    /**
     * Undoes hideView by animating both views back to a translation of 0, using a decelerating
     * curve over the same 500 ms.
     */
    @Override
    public void showView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator(2.0f));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", 0.0f),
                ObjectAnimator.ofFloat(addNoteBtn, "translationY", 0.0f)
        );
        animatorSet.setDuration(500).start();
    }

    /**
     * Looks up the saved state of article pk on a worker thread, then sets savedFlag on the UI
     * thread and invalidates the menu so onPrepareOptionsMenu redraws the heart. A null row counts
     * as not bookmarked.
     */
    public void changeStateOfSaveIcon(final int pk){

        new Thread(new Runnable() {
            boolean bool;
            @Override
            public void run() {
                if(selectedLanguage()){
                    ArticlesHindiModel articlesHindiModel = ConstitutionOfIndia.get().getDB().articlesHindiInterface().checkBookmarkedOrNotHindi(pk);
                    // For Hindi only a saved value of exactly 1 counts as bookmarked, while the
                    // English check below accepts any nonzero value. So a saved value of 2 reads
                    // as not saved here but saved there.
                    bool = articlesHindiModel != null && articlesHindiModel.getSaved() == 1;
                }else{
                    ArticlesModel articlesModel = ConstitutionOfIndia.get().getDB().articlesInterface().checkBookmarkedOrNot(pk);
                    bool = !(articlesModel == null || articlesModel.getSaved() == 0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(bool){
                            savedFlag = 1;
                            invalidateOptionsMenu();
                        }else {
                            savedFlag = 0;
                            invalidateOptionsMenu();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * While an in-page search is active, the first back press goes to the current fragment's
     * backPressed and clears the flag. A later press falls through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if(searching) {
            int pos = mPager.getCurrentItem();
            ArticleFragment articleFragment1 = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
            articleFragment1.backPressed();
            searching = false;
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Holds a reference to the list it is given, not a copy, so getCount follows the list's
     * current size. FragmentPagerAdapter keeps the fragments it creates in the fragment manager
     * under the "android:switcher" tag. getItem is therefore called for a position only when no
     * fragment is stored for it yet.
     */
    public class mPagerAdapter extends FragmentPagerAdapter{


        private List<ArticleObject> fArticle;

        public mPagerAdapter(FragmentManager fm, List<ArticleObject> fArticle){
            super(fm);
            this.fArticle = fArticle;
        }


        @Override
        public Fragment getItem(int position) {
            // Each page gets a new ArticleFragment built from the article at the same index in the
            // list.
            return ArticleFragment.newInstance(fArticle.get(position));
        }

        @Override
        public int getCount() {
            return fArticle.size();
        }
    }

}
