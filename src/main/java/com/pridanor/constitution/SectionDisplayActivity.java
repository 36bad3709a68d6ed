/*
 * Shows the sections of one law as swipeable pages and adds a navigation drawer, an options menu
 * and a floating button for notes. onCreate applies the theme and language stored in the BOOT_PREF
 * preferences and builds the views. For section content it then calls getSections, which fetches
 * pages with Retrofit into one shared list that backs mPagerAdapter. Menu actions and fragment
 * callbacks (search in page, text size, hiding and showing the bars) reach the current page's
 * SectionDescriptionFragment through the tag FragmentPagerAdapter gives it. A theme or language
 * change is written to BOOT_PREF and the activity is relaunched with its original extras; onResume
 * does the same when another screen made the change.
 */
package com.pridanor.constitution;

import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import androidx.viewpager.widget.ViewPager;

import api.ApiClient;
import api.ApiInterface;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import fragments.BadaChotaFragment;
import fragments.SectionDescriptionFragment;

import java.util.ArrayList;
import java.util.List;

import objects.ChaptersModel;
import objects.CustomDrawerAapter;
import objects.SectionOfLawObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utilities.BadaChotaInterface;
import utilities.Constants;
import utilities.Utils;

/**
 * Besides being a screen, the activity is the listener for its section fragments (bar hiding, id
 * logging), for the text-size dialog's slider and for the floating button's clicks.
 */
public class SectionDisplayActivity extends AppCompatActivity implements SectionDescriptionFragment.FromFragmentInterface, View.OnClickListener, BadaChotaFragment.OnSarkayaListener  {
    Toolbar toolbar;
    String status;
    FloatingActionButton floatingActionButton;
    AdView adView;
    /**
     * Holds a style resource id read from BOOT_PREF "nightMode"; 0 means none has been stored yet,
     * which onCreate replaces with AppTheme_Base.
     */
    int mThemeId = 0;
    ProgressDialog dialog;

    //for the sliding drawer
    DrawerLayout mDrawer;
    RecyclerView recyclerView;                           // Declaring RecyclerView
    CustomDrawerAapter mAdapter;                          // Declaring Adapter For Recycler View
    LinearLayoutManager mLayoutManager;                   // Declaring Layout Manager as a linear layout manager
    ActionBarDrawerToggle mDrawerToggle;           // Declaring Action Bar Drawer Toggle

    /**
     * TITLES and ICONS are read together by the drawer adapter, so entries at the same index
     * belong together and both arrays must keep the same length.
     */
    String TITLES[] = {"Home", "Bookmark","Help & feedback", "Website"};

    int ICONS[] = {R.drawable.home,R.drawable.bookmark, R.drawable.help, R.drawable.website};

    /**
     * Mirrors the BOOT_PREF "language" value, which this class only ever sets to 0 or 1; it is
     * compared with the stored value in onResume to detect a change made elsewhere.
     */
    int language = 0;

    ApiInterface apiInterface;

    /**
     * Index of the page to open, taken from the launching intent and passed on unchanged when the
     * activity relaunches itself.
     */
    int position = 0;
    String searchString = "";
    public int savedFlag = 0;
    TextView sectionDescription;

    mPagerAdapter mPagerAdapter;
    /**
     * Accumulates the sections of every fetched page; the pager adapter holds this same list, so
     * its page count follows the list's size.
     */
    List<SectionOfLawObject> sectionOfLawObject = new ArrayList<>();


    /**
     * Stays 0 until the first onResume, so the theme check there is skipped right after onCreate
     * and runs only on later resumes.
     */
    public int bypass = 0;
    int id;
    ViewPager mPager;
    int constantType;
    public boolean searching = false;
    TextView sectionTitle;
    TextView sectionNumber;
    public static MenuItem saveMenu;
    String URL = "";


    public BadaChotaInterface badaChotaListener;



    /**
     * Reports true only when the stored language value is 1.
     */
    public boolean selectedLanguage() {
        if (language == 1) {
            return true;
        } else
            return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preferences are read before setContentView because setTheme only affects views
        // inflated after it is called.
        mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt(
                "nightMode", mThemeId);
        language = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt(
                "language", language);

        if (mThemeId != 0) {
            setTheme(mThemeId);
        } else {
            mThemeId = R.style.AppTheme_Base;
            // commit writes synchronously, so the default theme is already stored when the
            // activity's own later reads happen.
            getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit()
                    .putInt("nightMode", mThemeId).commit();
            setTheme(mThemeId);
        }
        setContentView(R.layout.activity_section_display);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // The dark theme also gets a black toolbar, set in code on top of the style.
        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }


        if (mThemeId == R.style.AppTheme_Dark) {
            toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }

        // The launching intent must carry extras; "law" becomes the title and "URL" the first page
        // of sections to fetch.
        Bundle bundle = getIntent().getExtras();

        //receiving values
        String law = bundle.getString("law");
        setTitle(law);
        constantType = bundle.getInt("constantType");
        id = bundle.getInt("id");
        position = bundle.getInt("position");
        URL = bundle.getString("URL");

        // Views, including the progress dialog, are built before getSections runs, because
        // getSections shows that dialog at once.
        initializeViews();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // Only section content is fetched; for any other constantType the pager is left without an
        // adapter.
        if (constantType == Constants.SECTION) {

            getSections(URL); //fetches the sections from the given URL
        }

    }

    private void initializeViews() {
        sectionDescription = (TextView) findViewById(R.id.sectionDescription);
        mPager = (ViewPager) findViewById(R.id.pager); /*Calling adapter to view the content*/

        floatingActionButton = (FloatingActionButton) findViewById(R.id.buttonFloatAdd);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        sectionTitle = (TextView) findViewById(R.id.sectionTitle);
        sectionNumber = (TextView) findViewById(R.id.sectionNumber);
        adView = (AdView) findViewById(R.id.adView);

        // The dialog cannot be cancelled by the user, so it stays until dismissLoader closes it.
        dialog = new ProgressDialog(this, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setMessage("Fetching Sections...");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // An ad request is made on every creation, including each relaunch for a theme or language
        // change.
        adView.loadAd(adRequest);

        recyclerView.setHasFixedSize(true);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mAdapter = new CustomDrawerAapter(getApplicationContext(), TITLES, ICONS);

        mLayoutManager = new LinearLayoutManager(this); 

        recyclerView.setLayoutManager(mLayoutManager);                 // Setting the layout Manager

        recyclerView.setAdapter(mAdapter);

        // A tap on a drawer row is handed to selectItem with the row's index.
        mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        });

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }
        };

        // The toggle is registered as the drawer listener so the toolbar icon tracks the drawer
        // opening and closing; syncState then matches the icon to the drawer's current state.
        mDrawer.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle
        mDrawerToggle.syncState();


        // Clicks on the floating button go to this activity's onClick.
        floatingActionButton.setOnClickListener(this);
    }




    /**
     * Fetches one page of sections from the given URL, appends it to the shared list and rebuilds
     * the pager; it may call itself with the next page's URL until the requested position is
     * loaded.
     */
    private void getSections(String URL) {

        dialog.show(); //progress dialog

        // The stored access token is sent in the authorization argument as "token " followed by
        // the token.
        SharedPreferences prefs = getSharedPreferences("BOOT_PREF", MODE_PRIVATE);
        String access_token = prefs.getString("access_token", ""); //get the access token for sending along the request
        // With no connection no request is made; the loader is dismissed and a toast is shown
        // instead.
        if (Utils.isOnline(getApplicationContext())) { //check for internet

            Call<ChaptersModel> call = apiInterface.getAllSections(URL, "token " + access_token); //the main request

            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks on the main thread, so they can touch views directly.
            call.enqueue(new Callback<ChaptersModel>() {
                @Override
                public void onResponse(Call<ChaptersModel> call, Response<ChaptersModel> response) {
                    if (response.body() != null) {
                        List<SectionOfLawObject> sectionList = new ArrayList<>();
                        // The loader is dismissed before parsing; a recursive call for the next
                        // page shows it again.
                        dismissLoader();
                        for (ChaptersModel.Results j : response.body().getResults()) { /*Traversing the sections*/

                            // Each result is appended to the shared field, not to the local list
                            // created above, so sections from earlier pages stay in front.
                            sectionOfLawObject.add(new SectionOfLawObject(j.getId(), j.getTitle(), j.getDescription(), j.getLaw(), j.getPartId(), j.getContent())); /*Creating the object until it reaches the end*/
                        }
                        //create the adapter for viewpager
                        mPagerAdapter = new mPagerAdapter(getSupportFragmentManager(), sectionOfLawObject);
                        // A new adapter over the same growing list is set on each fetch, so the
                        // pager count equals every section loaded so far.
                        mPager.setAdapter(mPagerAdapter);
                        // Keeping as many off-screen pages as there are sections keeps every
                        // page's fragment alive, which the tag lookups elsewhere rely on to find a
                        // fragment.
                        mPager.setOffscreenPageLimit(sectionOfLawObject.size());
                        // The index comes from the launching intent; a row of a later page of the
                        // list is reached by fetching the next pages until it is loaded.
                        mPager.setCurrentItem(position); //it represents the position from where we have to scroll
                        // Example: position 12 with 10 sections loaded; ViewPager clamps
                        // setCurrentItem to the last page (index 9), then the next page is
                        // fetched, the list grows to 20, and the rebuilt pager's
                        // setCurrentItem(12) reaches the row.
                        if (position >= sectionOfLawObject.size() && response.body().getNext() != null)
                            getSections(response.body().getNext());
                    } else {
                        // An error answer (such as a refused token) has no body; the loader still
                        // goes.
                        dismissLoader();
                    }
                }

                @Override
                public void onFailure(Call<ChaptersModel> call, Throwable t) {
                    // On failure the loader is dismissed, the pager is left without an adapter and
                    // the user is told.
                    dismissLoader();
                    // A failed call and a missing connection show the same toast.
                    Toast.makeText(getApplicationContext(), "Please Check Internet", Toast.LENGTH_SHORT).show();
                }

            });

        } else {

            dismissLoader();
            Toast.makeText(getApplicationContext(), "Please Check Internet", Toast.LENGTH_SHORT).show();
        }
    }



    //work for the pager
    public class mPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object the activity fills, so sections appended later are counted without
         * passing a new list.
         */
        private List<SectionOfLawObject> sections;

        public mPagerAdapter(FragmentManager fm, List<SectionOfLawObject> sections) {
            super(fm);
            this.sections=sections;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet under that
            // page's tag, so each section's fragment is built once per adapter from
            // sections.get(position).
            return SectionDescriptionFragment.newInstance(sections.get(position)); //this calls the newInstance function which returns the instantiated object of class
        }

        @Override
        public int getCount() {
            // The page count is read from the list each time, so it grows as getSections appends
            // pages.
            return sections.size();
        }
    }

    /**
     * Safe to call any number of times: it does nothing while the activity is finishing, and
     * dismisses only a dialog that is showing.
     */
    public void dismissLoader() {
        if(isFinishing()) {
            return;
        }

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /*This works when people open the drawer*/
    public void selectItem(int position) {
        // The Handler is bound to the calling thread's looper; each branch runs its action 250 ms
        // after the tap and closes the drawer after starting the new screen.
        Handler handler = new Handler();

        switch (position) {
            // Row 1 returns to MainActivity; CLEAR_TOP removes activities above an existing
            // MainActivity in the task instead of stacking another one.
            case 1: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SectionDisplayActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                        mDrawer.closeDrawer(recyclerView);
                    }
                }, 250L);


                break;
            }
            // Row 2 opens the saved items with status "bookmarked" and the current theme id.
            case 2: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Bundle bundle = new Bundle();
                        bundle.putString("status", "bookmarked");
                        Intent intent = new Intent(SectionDisplayActivity.this, SavedTabActivity.class);

                        intent.putExtra("mThemeId", mThemeId);
                        intent.putExtras(bundle);
                        startActivity(intent);


                        mDrawer.closeDrawer(recyclerView);
                    }
                }, 250L);

                break;
            }
            // Row 0 opens the profile when the BOOT_PREF "registered" flag is set, otherwise login
            // with goToNotes false, so login does not go on to notes.
            case 0: {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getBoolean("registered", false)) {

                            Intent intent = new Intent(SectionDisplayActivity.this, ProfileActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(SectionDisplayActivity.this, LoginActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("goToNotes", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }


                        mDrawer.closeDrawer(recyclerView);
                    }
                }, 250L);


                break;
            }
            // Row 3 starts a mailto view intent with a preset subject; the user's mail app handles
            // it.
            case 3: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@app.example"));
                        i.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(i);


                        mDrawer.closeDrawer(recyclerView);
                    }
                }, 250L);


                break;
            }
            // Any index with no matching case is ignored.
            case 4: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.example/"));
                        startActivity(intent);

                        mDrawer.closeDrawer(recyclerView);
                    }
                }, 250L);

                break;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates laws_menu, whose item ids onOptionsItemSelected dispatches on.
        getMenuInflater().inflate(R.menu.laws_menu,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_search:

                // The search screen is given the current theme id as an extra.
                Intent intent1 = new Intent(SectionDisplayActivity.this, SearchImplentationActivity.class);

                intent1.putExtra("mThemeId", mThemeId);
                startActivity(intent1);

                break;

            case R.id.action_text_size:

                // The text-size dialog reports the slider value back through onSliderSarkya.
                BadaChotaFragment dialogFragment = new BadaChotaFragment();
                dialogFragment.show(getSupportFragmentManager(), "BADACHOTA");

                break;

            case R.id.action_language:

                // Flips the stored language between 0 and 1, then relaunches this screen and
                // starts MainActivity; the new MainActivity is started with CLEAR_TASK, which
                // empties its task first.
                if (language == 0) {
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE)
                            .edit().putInt("language", 1).commit();

                    // The relaunch carries the extras this screen was opened with, and the current
                    // section state, so the same page can be reopened.
                    Intent intent = new Intent(SectionDisplayActivity.this, SectionDisplayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The original extras come first, then the current values overwrite the same
                    // keys; "URL" is carried along from the original extras.
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("mThemeId", mThemeId);


                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("constantType", constantType);
                    bundle1.putInt("id", id);
                    bundle1.putInt("position", position);
                    bundle1.putString("searchString", searchString);
                    intent.putExtras(bundle1);

                    startActivity(intent);


                    Intent intent2 = new Intent(SectionDisplayActivity.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);

                } else {
                    // Same relaunch as above for the switch back to 0, here also putting "URL"
                    // explicitly.
                    getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit()
                            .putInt("language", 0).commit();

                    Intent intent = new Intent(SectionDisplayActivity.this, SectionDisplayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("mThemeId", mThemeId);

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("searchString", searchString);
                    bundle1.putInt("constantType", constantType);
                    bundle1.putInt("id", id);
                    bundle1.putInt("position", position);
                    bundle1.putString("URL", URL);
                    intent.putExtras(bundle1);


                    startActivity(intent);

                    Intent intent2 = new Intent(SectionDisplayActivity.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);

                }
                break;

            case R.id.action_search_in_page:

                // Sets the public searching flag before asking the current page to search.
                searching = true;

                // The current page index is used to build the fragment tag below.
                int i = mPager.getCurrentItem();
                // The tag follows the naming FragmentPagerAdapter uses for the fragments it adds
                // ("android:switcher:" + pager id + ":" + page index). findFragmentByTag returns
                // null when no fragment has been created for that index, and then there is no page
                // to search.
                SectionDescriptionFragment sectionDescriptionFragment = (SectionDescriptionFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
                if (sectionDescriptionFragment != null)
                    sectionDescriptionFragment.searchInPage();
        }
        // Every handled item still falls through to the superclass result.
        return super.onOptionsItemSelected(item);

    }
    /**
     * Callback from a section fragment; it only logs the given number at verbose level.
     */
    @Override
    public void HaiKiNahiDatabaseMein(int i) {
        Log.v("PK sent by Fragment", Integer.toString(i));
    }

    /**
     * Slides the toolbar up by its own height and the floating button down by its height plus its
     * bottom margin, so both leave the screen together over 500 ms, speeding up.
     */
    @Override
    public void hideView() {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        // The cast requires the floating button's parent to be a RelativeLayout; any other parent
        // would throw a ClassCastException here.
        int fabBottomMargin = ((RelativeLayout.LayoutParams) floatingActionButton.getLayoutParams()).bottomMargin;

        // Example: a 56 px toolbar moves to translationY -56; a 56 px button with a 16 px bottom
        // margin moves to translationY 72.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight()),
                ObjectAnimator.ofFloat(floatingActionButton, "translationY", floatingActionButton.getHeight() + fabBottomMargin)
        );


        animatorSet.setDuration(500L).start();
    }

    /**
     * Returns both views to translationY 0, the resting place hideView moved them from, easing out
     * over 500 ms.
     */
    @Override
    public void showView() {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator(2));


        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "translationY", 0),
                ObjectAnimator.ofFloat(floatingActionButton, "translationY", 0)
        );


        animatorSet.setDuration(500L).start();
    }


    /**
     * Receives the text-size slider value and passes it to the fragment of the page now shown.
     */
    @Override
    public void onSliderSarkya(int i) {
        int j = mPager.getCurrentItem();


        // Same tag lookup as the in-page search; with no page loaded there is no text to size.
        SectionDescriptionFragment sectionDescriptionFragment = (SectionDescriptionFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + j);
        if (sectionDescriptionFragment != null)
            sectionDescriptionFragment.badaChotaKaro(i);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Falls back to the current theme id when nothing is stored, so a missing value never
        // counts as a change.
        int currentNightMode = getSharedPreferences("BOOT_PREF",
                MODE_PRIVATE).getInt("nightMode", mThemeId);

        if (bypass != 0) {

            // When another screen stored a different theme, the switch goes the other way from the
            // current one: from AppTheme_Base to dark, otherwise to light; both relaunch the
            // activity.
            if (mThemeId != currentNightMode) {

                if (mThemeId == R.style.AppTheme_Base) {

                    setDarkTheme();
                } else {

                    setLightTheme();
                }
            }
        } else {

            bypass = 1;
        }

        // If another screen changed the language, this activity is relaunched with the extras it
        // was opened with, so it shows the same sections in the new language.
        int currentLanguage = getSharedPreferences("BOOT_PREF",
                MODE_PRIVATE).getInt("language", language);

        // Unlike the menu switch, this relaunch passes only the original extras and the theme id.
        if (language != currentLanguage) {

            Intent intent = new Intent(SectionDisplayActivity.this, SectionDisplayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("mThemeId", mThemeId);
            startActivity(intent);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop reports are paired through onStart and onStop so each visible
        // period of the screen is counted.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Switches to the dark theme: paints the toolbar black at once, stores the theme with commit
     * and relaunches this activity with the original extras plus the current state.
     */
    public void setDarkTheme() {
        mThemeId = R.style.AppTheme_Dark;
        toolbar.setBackgroundColor(Color.parseColor("#000000"));

        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit()
                .putInt("nightMode", mThemeId).commit();


        // The relaunch builds a fresh activity, where onCreate applies the stored theme before
        // inflating views.
        Intent intent = new Intent(SectionDisplayActivity.this, SectionDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("mThemeId", mThemeId);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("constantType", constantType);
        bundle1.putInt("id", id);
        bundle1.putInt("position", position);
        bundle1.putString("searchString", searchString);
        bundle1.putString("mThemeId", "mThemeId");
        bundle1.putString("URL", URL);
        intent.putExtras(bundle1);

        startActivity(intent);
    }

    /**
     * Mirror of setDarkTheme for the base theme; the toolbar is not recoloured because the
     * relaunched activity gets its colours from the style.
     */
    public void setLightTheme() {

        mThemeId = R.style.AppTheme_Base;

        getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit()
                .putInt("nightMode", mThemeId).commit();

        Intent intent = new Intent(SectionDisplayActivity.this, SectionDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("mThemeId", mThemeId);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("constantType", constantType);
        bundle1.putInt("id", id);
        bundle1.putInt("position", position);
        bundle1.putString("URL", URL);
        bundle1.putString("searchString", searchString);
        bundle1.putString("mThemeId", "mThemeId");
        intent.putExtras(bundle1);


        startActivity(intent);
    }

        @Override
    public void onClick(View v){ /*On clicking the floating Action Button*/
        boolean isRegistered = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getBoolean("registered", false); /*Try to get a flag and if it is false means they are not registered. So go for the login otherwise go to notes*/
        // The pager's page count is the list's size, so once the list is non-empty this index is a
        // valid position in it.
        int i = mPager.getCurrentItem();
        // The note is tied to the section of the page being shown; with no section loaded there
        // is none to note.
        if (sectionOfLawObject.isEmpty())
            return;
        SectionDescriptionFragment sectionDescriptionFragment = (SectionDescriptionFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
        if (isRegistered) {

            Intent intent5 = new Intent(SectionDisplayActivity.this, NotesActivity.class); /*Adding notes to the selected article*/
            Bundle bundle = new Bundle();
            // The section's id is passed as "pk" to identify the section the note belongs to.
            bundle.putInt("pk", sectionOfLawObject.get(i).getId());
            intent5.putExtras(bundle);
            startActivity(intent5);
        }
        else {
            Intent intent5 = new Intent(SectionDisplayActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("pk", sectionOfLawObject.get(i).getId());
            bundle.putBoolean("goToNotes", true);
            intent5.putExtras(bundle);
            startActivity(intent5);
        }
    }
}
