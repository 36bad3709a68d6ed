/*
 * Robolectric tests of moving through the app's screens: Home's buttons, parts, chapters and
 * articles down to an article page, schedules and amendments, night mode, and a display screen's
 * drawer. Each test builds a starting activity, taps a view or menu item, and uses follow() to get
 * the screen that was started next. It then checks either that screen's Intent extras or the text
 * it shows. The night mode tests read the theme from the window background through light(). They
 * also check the "nightMode" preference, which stores the chosen style resource id. Screens left
 * stopped while the theme changes are restarted and followed so their new copies can be checked.
 */
package com.pridanor.constitution;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Whether the screen is drawn in the light theme (AppTheme_Base: a light window background) rather than night mode. */
    private static boolean light(android.app.Activity screen) {
        // The background must be a ColorDrawable. A red channel above 128 counts as light: white
        // (255) passes, while a dark background such as 0x30 (48) does not.
        return Color.red(((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor()) > 128;
    }

    /** The app starts at MainActivity, and its entries open their screens. */
    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        // server() runs before Home is built, since the parts list waits here for text it shows.
        server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.partsButton).performClick();
        ListActivity parts = follow(main, ListActivity.class);
        waitUntil(() -> shows(parts, "The Union and its Territory"));
        main.findViewById(R.id.schedulesButton).performClick();
        // Schedules and amendments open the same ListActivity and differ only in the "status"
        // extra they pass.
        assertEquals("schedules", follow(main, ListActivity.class).getIntent().getStringExtra("status"));
        main.findViewById(R.id.amendmentsButton).performClick();
        assertEquals("amendments", follow(main, ListActivity.class).getIntent().getStringExtra("status"));
        main.findViewById(R.id.bookmarksButton).performClick();
        follow(main, SavedTabActivity.class);
        main.findViewById(R.id.searchButton).performClick();
        follow(main, SearchImplentationActivity.class);
        main.findViewById(R.id.newsButton).performClick();
        follow(main, NewsListActivity.class);
        main.findViewById(R.id.debatesButton).performClick();
        follow(main, DebateYearListActivity.class);
    }

    /** Parts -> a part's articles -> the article's page; a part with chapters -> its chapters -> a chapter's articles -> the page. */
    @Test
    public void partsChaptersAndArticlesOpenTheArticlePages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.partsButton).performClick();
        ListActivity parts = follow(main, ListActivity.class);
        RecyclerView partList = (RecyclerView) parts.findViewById(R.id.lists);
        row(partList, "Citizenship").performClick();
        ArticlesListActivity articles = follow(parts, ArticlesListActivity.class);
        row((RecyclerView) articles.findViewById(R.id.List_Articles_List1), "Article 11").performClick();
        ArticleDisplayFragmentActivity page = follow(articles, ArticleDisplayFragmentActivity.class);
        waitUntil(() -> findText(currentPage(page), "Nothing in the foregoing provisions") != null);
        assertEquals("Article 11", page.getTitle().toString());

        // The parts screen from the first path is still alive, so its list is tapped again without
        // going back to Home.
        row(partList, "Fundamental Rights").performClick();
        ChapterListActivity chapters = follow(parts, ChapterListActivity.class);
        row((RecyclerView) chapters.findViewById(R.id.List_Chapter_List1), "Right to Freedom").performClick();
        ArticlesListActivity chapterArticles = follow(chapters, ArticlesListActivity.class);
        RecyclerView articleList = (RecyclerView) chapterArticles.findViewById(R.id.List_Articles_List1);
        row(articleList, "Article 21A").performClick();
        // Article 14 must not appear, which shows the list holds only the chosen chapter's
        // articles.
        assertNull(findText(articleList, "Article 14"));
        ArticleDisplayFragmentActivity chapterPage = follow(chapterArticles, ArticleDisplayFragmentActivity.class);
        waitUntil(() -> findText(currentPage(chapterPage), "free and compulsory education") != null);
    }

    /** Schedules -> a schedule's page. */
    @Test
    public void scheduleOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.schedulesButton).performClick();
        ListActivity schedules = follow(main, ListActivity.class);
        row((RecyclerView) schedules.findViewById(R.id.lists), "Second Schedule").performClick();
        ScheduleDisplayFragmentActivity page = follow(schedules, ScheduleDisplayFragmentActivity.class);
        waitUntil(() -> findText(currentPage(page), "Provisions as to the President") != null);
        assertEquals("Second Schedule", page.getTitle().toString());
    }

    /** Amendments -> an amendment's page. */
    @Test
    public void amendmentOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.amendmentsButton).performClick();
        ListActivity amendments = follow(main, ListActivity.class);
        row((RecyclerView) amendments.findViewById(R.id.lists), "Forty-second").performClick();
        AmendmentDisplayFragmentActivity page = follow(amendments, AmendmentDisplayFragmentActivity.class);
        waitUntil(() -> findText(currentPage(page), "SOVEREIGN SOCIALIST SECULAR") != null);
        assertEquals("The Constitution (Forty-second Amendment) Act, 1976", page.getTitle().toString());
    }

    /** Night mode from MainActivity's menu darkens Home and the screens opened from it, and switches back. */
    @Test
    public void nightModeSwitchesTheTheme() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(light(home.get()));
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_night_mode));
        idle();
        assertFalse(light(home.get()));
        // The preference stores the style resource id itself, not a flag.
        assertEquals(R.style.AppTheme_Dark, prefs().getInt("nightMode", 0));
        home.get().findViewById(R.id.partsButton).performClick();
        // Screens opened after the switch pick up the dark theme too, shown here for the parts
        // list and the search screen.
        assertFalse(light(follow(home.get(), ListActivity.class)));
        home.get().findViewById(R.id.searchButton).performClick();
        assertFalse(light(follow(home.get(), SearchImplentationActivity.class)));

        // A second selection of the same menu item switches back to the light theme.
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_night_mode));
        idle();
        assertTrue(light(home.get()));
        home.get().findViewById(R.id.amendmentsButton).performClick();
        assertTrue(light(follow(home.get(), ListActivity.class)));
    }

    /** Rule: a screen left open when night mode is switched restarts itself, on the same item, in the new theme when it comes back (a list opened before any theme was stored too). */
    @Test
    public void openScreenFollowsNightModeWhenItComesBack() throws Exception {
        // This list is created before any "nightMode" value is stored and is then stopped, so it
        // must pick up the theme only when it comes back.
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class, new Intent(context(), ListActivity.class).putExtra("status", "parts")).setup();
        list.pause().stop();
        Intent open = new Intent(context(), ScheduleDisplayFragmentActivity.class).putExtra("status", "list").putExtra("position", 1);
        ActivityController<ScheduleDisplayFragmentActivity> schedule = Robolectric.buildActivity(ScheduleDisplayFragmentActivity.class, open).setup();
        schedule.pause().stop();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_night_mode));
        idle();
        home.pause().stop();
        // On coming back, the schedule page starts a new copy of itself for the same position; the
        // test follows that copy.
        schedule.restart().resume();
        ScheduleDisplayFragmentActivity again = follow(schedule.get(), ScheduleDisplayFragmentActivity.class);
        assertFalse(light(again));
        waitUntil(() -> findText(currentPage(again), "Provisions as to the President") != null);
        list.restart().resume();
        assertFalse(light(follow(list.get(), ListActivity.class)));
        // Restarting the old screens must not change the stored choice.
        assertEquals(R.style.AppTheme_Dark, prefs().getInt("nightMode", 0));
    }

    /** The drawer of a display screen: account (sign-in, or the profile once registered), Home, Bookmark, feedback mail, website. */
    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        Intent open = new Intent(context(), ArticleDisplayFragmentActivity.class).putExtra("status", "parts").putExtra("id", 1).putExtra("position", 0);
        ArticleDisplayFragmentActivity page = Robolectric.buildActivity(ArticleDisplayFragmentActivity.class, open).setup().get();
        ((DrawerLayout) page.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        RecyclerView drawer = (RecyclerView) page.findViewById(R.id.RecyclerView);
        row(drawer, "Sign in").performClick();
        idle();
        // getBooleanExtra falls back to true, so false here means the sign-in screen was started
        // with goToNotes explicitly set to false.
        assertFalse(follow(page, LoginActivity.class).getIntent().getBooleanExtra("goToNotes", true));
        // With "registered" set, the account row shows the stored name, and a tap on it opens the
        // profile instead of sign-in.
        prefs().edit().putBoolean("registered", true).putString("name", "Asha Rao").putString("email", "asha@mail.example").commit();
        row(drawer, "Asha Rao").performClick();
        idle();
        assertTrue(shows(follow(page, ProfileActivity.class), "asha@mail.example"));
        row(drawer, "Home").performClick();
        idle();
        follow(page, MainActivity.class);
        row(drawer, "Bookmark").performClick();
        idle();
        assertEquals("bookmarked", follow(page, SavedTabActivity.class).getIntent().getStringExtra("status"));
        row(drawer, "Help & feedback").performClick();
        idle();
        // getNextStartedActivity removes the Intent it returns, so the website check below reads
        // the next Intent started.
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        row(drawer, "Website").performClick();
        idle();
        Intent site = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getData().getScheme().startsWith("http"));
    }
}
