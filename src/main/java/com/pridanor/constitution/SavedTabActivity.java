package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.tabs.TabLayout;

import fragments.ArticleListFragment;
import fragments.SavedArticleListFragment;

/**
 * Hosts the "ARTICLES" (bookmarks) and "NEWS" (saved news) tabs. It reopens itself when the theme
 * or the language preference changes, and routes list clicks to the display activities.
 */
public class SavedTabActivity extends AppCompatActivity implements SavedArticleListFragment.SavedArticleListFragmentInterface,
                                                                      ArticleListFragment.ArticleListFragmentInterface{
    public int mThemeId = 0; // used for theme
    public int bypass=0; // used for theme as in : The launch article activity gets called again for theme implementation
    public int language=0; // used for selecting their choice of language if available

    public Toolbar toolbar;
    public Context context;

    ViewPager pager;
    ViewPagerAdapter adapter;
    TabLayout tabs;
    CharSequence Titles[]={"ARTICLES","NEWS"};
    int Numboftabs =2;

    /**
     * Only language value 1 counts as selected. 0 and any other value mean the default language.
     */
    public boolean selectedLanguage() {
        return (language==1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // retrieving mThemeId and language from shared preferences
        mThemeId = getSharedPreferences("BOOT_PREF",MODE_PRIVATE).getInt("nightMode", mThemeId);
        // The language is read once here. onResume compares it with the stored value to detect
        // changes made on other screens.
        language = getSharedPreferences("BOOT_PREF",MODE_PRIVATE).getInt("language", language);

        getIntent().getExtras();

        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
                    putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }

        setContentView(R.layout.saved_tab);

        // Assign context to use outside onCreate
        context=this;

        // Get a reference to toolbar and initialise
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar); // Setting the toolbar
        setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (mThemeId == R.style.AppTheme_Dark)
            toolbar.setBackgroundColor(Color.parseColor("#000000"));

        getSupportActionBar();

        //Obtain the shared Tracker instance.
        ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
        application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

        // Creating The ViewPagerAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter =  new ViewPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);

        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Assigning the Sliding Tab Layout View
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
    }

    public void onResume() {
        super.onResume();
        int newMode=getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode",mThemeId);
        // The first resume after creation is skipped. After that, a theme changed elsewhere
        // restarts this screen in the opposite style.
        if (bypass != 0) {
            if (mThemeId != newMode) {
                if (mThemeId == R.style.AppTheme_Base)
                    setDarkTheme();
                else setLightTheme();
            }
        } else {
            bypass = 1;
        }

        //if language changed
        int newLanguage=getSharedPreferences("BOOT_PREF",MODE_PRIVATE).getInt("language",language);

        // Unlike the theme check, this runs on every resume, including the first. It matches there
        // because language was just read in onCreate.
        if(language != newLanguage) {
            Intent intent = new Intent(this, SavedTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mThemeId", mThemeId);
            startActivity(intent);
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
    public void clickKiyaRe(int id[], int position) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("ID", id);
        bundle.putInt("position", position);
        Intent intent = new Intent(this, SavedArticleDisplayActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("mThemeId", mThemeId);
        startActivity(intent);
    }

    @Override
    public void bookmarkClickKiyaRe(int pos) {
        Bundle bundle=new Bundle();
        bundle.putString("status","bookmarked");
        bundle.putInt("position",pos);
        Intent intent=new Intent(this,ArticleDisplayFragmentActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("mThemeId", mThemeId);
        startActivity(intent);
    }

    public void setDarkTheme() {
        mThemeId=R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
                putInt("nightMode", mThemeId).commit();
        Intent intent = new Intent(this, SavedTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mThemeId", mThemeId);
        startActivity(intent);
    }

    public void setLightTheme() {
        mThemeId=R.style.AppTheme_Base;
        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
                putInt("nightMode", mThemeId).commit();
        Intent intent = new Intent(this, SavedTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mThemeId", mThemeId);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_saved_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_language) {
            // This toggles between 0 and 1. The new value is written before the restart so the
            // fresh instance reads it in onCreate.
            if(language==0) {
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
                        putInt("language", 1).commit();
                Intent intent = new Intent(this, SavedTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mThemeId", mThemeId);
                startActivity(intent);

            }
            else {
                getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
                        putInt("language", 0).commit();
                Intent intent = new Intent(this, SavedTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mThemeId", mThemeId);
                startActivity(intent);
            }
        }

        if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchImplentationActivity.class);
            intent.putExtra("mThemeId", mThemeId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter{
        CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
        int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

        // Build a Constructor and assign the passed Values to appropriate values in the class
        public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabsumb) {
            super(fm);
            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabsumb;
        }

        @Override
        public Fragment getItem(int position) {
            if(position==0)
                return ArticleListFragment.newInstance();
            else
                return SavedArticleListFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles must hold at least NumbOfTabs entries, or this throws for the last tabs.
            return Titles[position];
        }

        @Override
        public int getCount() {
            return NumbOfTabs;
        }
    }
}
