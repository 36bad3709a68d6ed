package com.pridanor.constitution;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import fragments.SavedArticleFragment;

import java.util.ArrayList;
import java.util.List;

import objects.CustomDrawerAapter;

import roomdb.MyRoomDataBase;

/**
 * Pages the saved articles whose ids arrive in the "ID" extra, starting at "position". Theme is
 * read from the "nightMode" preference before the layout is set, and the activity restarts itself
 * when that preference changes.
 */
public class SavedArticleDisplayActivity extends AppCompatActivity implements SavedArticleFragment.FromSavedArticleFragmentInterface{
	private ViewPager pager;
	private MyPageAdapter pageAdapter;
	public Toolbar toolbar;
	public int[] ids; // IDs of the saved articles to show
	public ArrayList<Integer> IDs;

	public int mThemeId = 0; // used for theme
	public int bypass = 0; // used for theme as in : The launch article activity gets called again for theme implementation
	private int position; // used to scroll to current position

	public String title; // used to display title on top
	public String summary;
	public String heading;
	public String content;// body

	public Context context; // used for material drawer

    //TO SEARCH
    public boolean searching;

    //ROOM DATABASE CONNECTION, ALSO USED TO DELETE AN ARTICLE
    public MyRoomDataBase myRoomDataBase;
    public List<Fragment> fragments;

	// MATERIAL DRAWER
	CustomDrawerAapter mAdapter;

	RecyclerView mRecyclerView;                           // Declaring RecyclerView
	RecyclerView.LayoutManager mLayoutManager;            // Declaring Layout Manager as a linear layout manager
	DrawerLayout mDrawer;                                 // Declaring DrawerLayout
	ActionBarDrawerToggle mDrawerToggle;                  // Declaring Action Bar Drawer Toggle
	String TITLES[] = {"Home","Bookmark","Help & feedback","Website"};
	int ICONS[] = {R.drawable.home,R.drawable.bookmark,R.drawable.help,R.drawable.website};

	//END :MATERIAL DRAWER

    public MenuItem deleteMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The theme must be applied before setContentView, so the stored style id is read first. A
		// stored 0 means no theme has been saved yet.
		mThemeId = getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode", mThemeId);

		Bundle extras = getIntent().getExtras();

		if (mThemeId != 0) {
			setTheme(mThemeId);
		} else {
			// On first run the base style is written back, so later onResume checks compare
			// against a real style id rather than 0.
			mThemeId = R.style.AppTheme_Base;
			getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
					putInt("nightMode", mThemeId).commit();
			setTheme(mThemeId);
		}

		setContentView(R.layout.saved_article_display);

		context=getApplicationContext();

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar); // Setting the toolbar
		setTitle(R.string.app_name);


		if(mThemeId==R.style.AppTheme_Dark)
			toolbar.setBackgroundColor(Color.parseColor("#000000"));

        //MATERIAL DRAWER
		mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView); // Assigning the RecyclerView Object to the xml View

		mRecyclerView.setHasFixedSize(true); // It is used to improve performace

		mAdapter = new CustomDrawerAapter(context, TITLES, ICONS); // Creating the Adapter of RecyclerView

		mRecyclerView.setAdapter(mAdapter);  // Setting the adapter to RecyclerView

		mAdapter.SetOnItemClickListener(new CustomDrawerAapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectItem(position);
			}
		});

		mLayoutManager = new LinearLayoutManager(this);                 // Creating a layout Manager

		mRecyclerView.setLayoutManager(mLayoutManager);                 // Setting the layout Manager

		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);        // Drawer object Assigned to the view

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

		mDrawerToggle.syncState();               // Finally we set the drawer toggle sync State
		//END :MATERIAL DRAWER

        // the app's one connection to the database
        myRoomDataBase = ConstitutionOfIndia.get().getDB();

		//GET THE POSITION AND ID'S OF ARTICLES FROM THE LIST
		position = extras.getInt("position");
		// Both extras are required: a missing bundle or a missing "ID" array makes the loop below
		// throw. The "title" extra is optional and may be null.
		ids = extras.getIntArray("ID");
        title = extras.getString("title");
		//Obtain the shared Tracker instance.
		ConstitutionOfIndia application = (ConstitutionOfIndia) getApplication();
		application.getTracker(ConstitutionOfIndia.TrackerName.APP_TRACKER);

		toolbar.setTitle(title);

		//DISPLAY BOOT TIP ON FIRST BOOT
		boolean firstTimeBoot=getSharedPreferences("BOOT_PREF",MODE_PRIVATE).getBoolean("firsttimebootS",true);

		// The flag is cleared right after showing, so the swipe tip appears only once per install.
		if(firstTimeBoot) {
			alert("Tip", "You can swipe Left and Right to navigate through articles");
			getSharedPreferences("BOOT_PREF",MODE_PRIVATE).edit().
					putBoolean("firsttimebootS",false).commit();
		}

        IDs = new ArrayList<Integer>();

        // The extra is copied into a list so a single entry can be removed on delete. Delete copies
        // the list back into the array, which is what a theme restart passes on.
        for (int i = 0; i < ids.length; i++) {
            IDs.add(ids[i]);
        }

		fragments=new ArrayList<>();
		// The adapter and pages are built from IDs, so IDs must be filled before this call. There
		// is one fragment per id, in the same order.
		fragments = getFragments();

		pageAdapter = new MyPageAdapter(this.getSupportFragmentManager(),fragments);

		/** Getting a reference to ViewPager from the layout */
		pager = (ViewPager) findViewById(R.id.viewpager_saved);

		/** Setting the pagerAdapter to the pager object */
		pager.setAdapter(pageAdapter);

        /** Keep up to 10 pages on each side in memory */
        pager.setOffscreenPageLimit(10);

		/** Setting the current item to the position */
		pager.setCurrentItem(position);
	}

    /**
     * Drawer rows are handled by index: 0 is the account header, then TITLES in order at 1 to 4.
     * Each action runs 250 ms later on the main thread, and the
     * drawer is closed after the target is started.
     */
    public void selectItem(int position) {
        final Handler handler = new Handler();
        switch (position) {
            case 0:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The "registered" preference decides between the profile screen and
                        // login. goToNotes=false tells login not to continue to notes.
                        if (getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getBoolean("registered", false)) {
                            Intent i = new Intent(SavedArticleDisplayActivity.this, ProfileActivity.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(SavedArticleDisplayActivity.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("goToNotes", false);
                            i.putExtras(bundle);
                            startActivity(i);
                        }

                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 1:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(SavedArticleDisplayActivity.this, MainActivity.class);
                        // CLEAR_TOP returns to an existing MainActivity in the back stack instead
                        // of stacking a new one.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;

            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "bookmarked");
                        Intent intent = new Intent(SavedArticleDisplayActivity.this, SavedTabActivity.class);
                        intent.putExtra("mThemeId", mThemeId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);
                    }
                }, 250);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("mailto:" + "feedback@app-support.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Constitution of India app feedback");
                        startActivity(intent);
                        mDrawer.closeDrawer(mRecyclerView);

                    }
                }, 250);
                break;

            case 4:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/"));
                        startActivity(browserIntent);
                        mDrawer.closeDrawer(mRecyclerView);

                    }
                }, 250);
                break;
        }
    }

	// BUILDS ONE FRAGMENT PER SAVED ARTICLE ID
	private List<Fragment> getFragments(){
		List<Fragment> fList = new ArrayList<Fragment>();
		for(int i=0;i<IDs.size();i++) {
			fList.add(SavedArticleFragment.newInstance(IDs.get(i)));
		}
		return fList;
	}

	// REQUIRED BY THE FRAGMENT INTERFACE, NOTHING TO DO HERE
	@Override
	public void HaiKiNahiDatabaseMein(int bookmarked_id) {

	}

	// INTERFACE CALLED BY FRAGMENT FOR ANIMATION
	@Override
	public void hideView() {
		// The toolbar is slid up by its own measured height, so it fully leaves the screen. If
		// this runs before layout, the height is 0 and nothing moves.
		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new AccelerateInterpolator(2.0f));
		set.playTogether(
				ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight())
		);
		set.setDuration(500).start();
	}

	@Override
	public void showView() {
		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new DecelerateInterpolator(2.0f));
		set.playTogether(
				ObjectAnimator.ofFloat(toolbar, "translationY", 0)
		);
		set.setDuration(500).start();
	}

	public void setDarkTheme() {
	    // The preference is saved before the restart, so the new instance's onCreate applies the
	    // dark style. ids and position are forwarded so the same pages reopen.
	    mThemeId=R.style.AppTheme_Dark;
		toolbar.setBackgroundColor(Color.parseColor("#000000"));
		getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
				putInt("nightMode", mThemeId).commit();
		Intent intent = new Intent(this, SavedArticleDisplayActivity.class);
		// CLEAR_TOP with NEW_TASK replaces this instance with a fresh one, since a theme cannot be
		// changed on a live activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mThemeId", mThemeId);
        Bundle bu = new Bundle();
        bu.putIntArray("ID", ids);
        bu.putInt("position", position);
        intent.putExtras(bu);
		startActivity(intent);
	}

	public void setLightTheme() {
	    mThemeId=R.style.AppTheme_Base;
		getSharedPreferences("BOOT_PREF", MODE_PRIVATE).edit().
				putInt("nightMode", mThemeId).commit();
		Intent intent = new Intent(this, SavedArticleDisplayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mThemeId", mThemeId);
        Bundle bu = new Bundle();
        bu.putIntArray("ID", ids);
        bu.putInt("position", position);
        intent.putExtras(bu);
		startActivity(intent);
	}

	// the first onResume after creation is skipped through bypass;
	// afterwards a changed theme preference restarts the activity
	@Override
	public void onResume() {
		super.onResume();
		int newMode=getSharedPreferences("BOOT_PREF", MODE_PRIVATE).getInt("nightMode",mThemeId);
		// bypass is 0 only on the first resume after creation. The theme set in onCreate is
		// already current, so the comparison is skipped once. Later resumes restart the activity
		// if another screen changed "nightMode".
		if (bypass != 0) {
			if (mThemeId != newMode) {
				// The target is chosen from the current theme, not from newMode, so any mismatch
				// toggles between the base and dark styles.
				if (mThemeId == R.style.AppTheme_Base)
					setDarkTheme();
				else setLightTheme();
			}
		} else {
			bypass = 1;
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_saved_article_display, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu item is kept in a field so delete can hide it once no pages remain.
        deleteMenu=menu.findItem(R.id.action_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement

        // With no pages left there is nothing to delete or search.
        if (id == R.id.action_delete && pageAdapter.getCount() != 0) {
            // The adapter returns the stored fragment for this index, so pk_value belongs to the
            // page on screen.
            SavedArticleFragment savedArticleFragment=(SavedArticleFragment)pageAdapter.getItem(pager.getCurrentItem());
            int pk_to_be_deleted=savedArticleFragment.pk_value;
            ConstitutionOfIndia.get().getDB().newsArticlesListInterface().deleteNewsArticle(pk_to_be_deleted);

            int currentPos = pager.getCurrentItem();
            // Remove by index (int), not by value. The entry at the current page is dropped so the
            // rebuilt list matches the database after the delete.
            IDs.remove(currentPos);
            IDs.trimToSize();
            ids = new int[IDs.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = IDs.get(i);
            // a rotation rebuilds the screen from its intent
            getIntent().putExtra("ID", ids);
            pager.removeAllViews();

            //REMOVE ALL FRAGMENTS
            fragments.clear();
            // detach the adapter before rebuilding the pages
            pager.setAdapter(null);

            // Pages are rebuilt from the shortened IDs. Detaching first makes the pager drop the
            // old fragments before the new adapter supplies them.
            fragments=getFragments();
            pageAdapter = new MyPageAdapter(this.getSupportFragmentManager(),fragments);
            pager = (ViewPager) findViewById(R.id.viewpager_saved);
            /** Setting the pagerAdapter to the pager object */
            pager.setAdapter(pageAdapter);

            // This restores the launch position, not the deleted page's index. If it is now past
            // the end, ViewPager clamps it to the last page.
            pager.setCurrentItem(position);
            // The rebuilt pages have no find box open.
            searching = false;

            // With zero pages there is nothing to delete, so the action is hidden. The activity
            // still shows an empty pager.
            if(pageAdapter.getCount()==0)
                deleteMenu.setVisible(false);
        }

        if (id == R.id.action_search_in_page && pageAdapter.getCount() != 0) {
            searching=true;
            SavedArticleFragment savedArticleFragment=(SavedArticleFragment)pageAdapter.instantiateItem(pager, pager.getCurrentItem());
            savedArticleFragment.searchInPage();
        }

        return super.onOptionsItemSelected(item);
    }

    public void alert(String title, String content) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setCancelable(true)
                .setMessage(content)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    public void onBackPressed() {

        // While an in-page search is open, back calls searchInPage again to close it instead of
        // leaving the activity.
        if(searching) {
            SavedArticleFragment savedArticleFragment=(SavedArticleFragment)pageAdapter.instantiateItem(pager, pager.getCurrentItem());
            savedArticleFragment.searchInPage();
            searching = false;
        }
        else
            super.onBackPressed();
    }

    /**
     * Serves fragments from a fixed list, so getItem returns the same instances that delete looks
     * up by index. After the activity is recreated the pager shows restored fragments, so search
     * looks up the page on screen with instantiateItem.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mFragments;
		public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.mFragments.get(position);
		}

		@Override
		public int getCount() {
			return this.mFragments.size();
		}
	}


}
