package com.pridanor.constitution;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import fragments.SavedArticleListFragment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.android.material.tabs.TabLayout;

import utilities.Constants;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebatesAndNewsTest {

    /** A year's debates, the next page at the end of the list, and a debate's text. */
    @Test
    public void debatesOfAYear() throws Exception {
        signIn("reader@mail.example");
        DebateYearListActivity years = Robolectric.buildActivity(DebateYearListActivity.class).setup().get();
        years.findViewById(R.id.year1948TextView).performClick();
        DebateListActivity debates = follow(years, DebateListActivity.class);
        RecyclerView list = debates.findViewById(R.id.debateListView);
        waitUntil(() -> shows(debates, "Draft Constitution introduced"));
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9);
        list.scrollBy(0, -40); // up and down again at the end while its next page is on its way
        list.scrollBy(0, 40);
        waitUntil(() -> list.getAdapter().getItemCount() >= 14);
        waitForCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(14, list.getAdapter().getItemCount());
        row(list, 12).performClick();
        DebateDisplayActivity debate = follow(debates, DebateDisplayActivity.class);
        waitUntil(() -> shows(debate, "the right freely to profess, practise and propagate religion"));
    }

    /** Rule: after a rotation, the debate and judgement screens search and close the search on the page on screen. */
    @Test
    public void debateAndJudgementPagesAfterRotation() throws Exception {
        signIn("reader@mail.example");
        Intent debate = new Intent(context(), DebateDisplayActivity.class).putExtra("id", "1001").putExtra("position", 0);
        Intent judgement = new Intent(context(), JudgementDisplayActivity.class).putExtra("id", "2001").putExtra("position", 0);
        ActivityController<?>[] screens = {Robolectric.buildActivity(DebateDisplayActivity.class, debate).setup(),
                Robolectric.buildActivity(JudgementDisplayActivity.class, judgement).setup()};
        String[] texts = {"met in the Constitution Hall", "preventive detention"};
        for (int i = 0; i < screens.length; i++) {
            ActivityController<?> screen = screens[i];
            String text = texts[i];
            waitUntil(() -> shows(screen.get(), text));
            screen.recreate();
            waitUntil(() -> shows(screen.get(), text));
            shadowOf(screen.get()).clickMenuItem(R.id.action_search_in_page);
            assertTrue(screen.get().findViewById(R.id.find_text).isShown());
            screen.get().onBackPressed();
            assertFalse(screen.get().findViewById(R.id.find_text).isShown());
            assertFalse(screen.get().isFinishing());
        }
    }

    /** News list and next page, a post's text, saving it, the saved copy and deleting it. */
    @Test
    public void newsSavedAndDeleted() throws Exception {
        server();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.newsList);
        waitUntil(() -> shows(news, "Reading guide: Citizenship"));
        assertEquals(20, list.getAdapter().getItemCount());
        row(list, 0); // laid out, then scrolled by the user to the end of the page
        list.smoothScrollToPosition(19);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        row(list, 21).performClick();
        NewsContentDisplayActivity post = follow(news, NewsContentDisplayActivity.class);
        waitUntil(() -> showsOnPage(post.findViewById(R.id.viewpager), "This explainer walks through the Preamble"));
        shadowOf(post).clickMenuItem(R.id.action_save);
        assertEquals("Article saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Explainer: The Preamble", ConstitutionOfIndia.get().getDB().newsArticlesListInterface().getSingleNewsArticle(5).getHeading());

        SavedTabActivity saved = Robolectric.buildActivity(SavedTabActivity.class).setup().get();
        TabLayout tabs = saved.findViewById(R.id.tabs);
        tabs.getTabAt(1).view.performClick();
        idle();
        RecyclerView savedList = savedNews(saved).getView().findViewById(R.id.saved_list);
        assertTrue(shows(saved, "Explainer: The Preamble"));
        row(savedList, 0).performClick();
        SavedArticleDisplayActivity copy = follow(saved, SavedArticleDisplayActivity.class);
        idle();
        assertTrue(shows(copy, "This explainer walks through the Preamble"));
        shadowOf(copy).clickMenuItem(R.id.action_search_in_page);
        shadowOf(copy).clickMenuItem(R.id.action_delete);
        assertEquals(0, ConstitutionOfIndia.get().getDB().newsArticlesListInterface().getAllNewsArticles().size());
        // with no saved post left, search in page does nothing and back leaves the screen
        shadowOf(copy).clickMenuItem(R.id.action_search_in_page);
        copy.onBackPressed();
        assertTrue(copy.isFinishing());
    }

    /** Rule: when the next page of news fails, scrolling to the end again asks for it again. */
    @Test
    public void newsNextPageAfterAFailure() throws Exception {
        server();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.newsList);
        waitUntil(() -> shows(news, "Reading guide: Citizenship"));
        row(list, 0);
        serverUnreachable();
        list.smoothScrollToPosition(19);
        waitUntil(() -> shows(news, "Network Error Could not Fetch the data"));
        server();
        list.smoothScrollToPosition(0);
        idle();
        list.smoothScrollToPosition(19);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
    }

    /**
     * Rule: a post's save, search in page and text size act on the page shown, also after the screen is
     * rebuilt (rotation); opened offline, they do nothing.
     */
    @Test
    public void newsPostMenuAfterRotationAndOffline() throws Exception {
        server();
        Intent intent = new Intent(context(), NewsContentDisplayActivity.class).putExtra("catPK", "6").putExtra("pk", "5")
                .putStringArrayListExtra("pkArray", new ArrayList<>(Arrays.asList("5"))).putExtra("position", 0).putExtra("flag", 0);
        ActivityController<NewsContentDisplayActivity> controller = Robolectric.buildActivity(NewsContentDisplayActivity.class, intent).setup();
        waitUntil(() -> shows(controller.get(), "Explainer: The Preamble"));
        NewsContentDisplayActivity post = controller.recreate().get();
        waitUntil(() -> shows(post, "Explainer: The Preamble"));
        shadowOf(post).clickMenuItem(R.id.action_save);
        assertEquals("Article saved", ShadowToast.getTextOfLatestToast());
        shadowOf(post).clickMenuItem(R.id.action_search_in_page);
        assertTrue(post.findViewById(R.id.find_box).isShown());
        textSize(post, 10);
        assertEquals(22f, ((TextView) post.findViewById(R.id.page_content)).getTextSize() / post.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NewsContentDisplayActivity offline = Robolectric.buildActivity(NewsContentDisplayActivity.class, intent).setup().get();
        shadowOf(offline).clickMenuItem(R.id.action_save);
        shadowOf(offline).clickMenuItem(R.id.action_search_in_page);
        textSize(offline, 10);
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    /** Opens the text size dialog from the menu and moves its slider. */
    private static void textSize(NewsContentDisplayActivity post, int progress) {
        shadowOf(post).clickMenuItem(R.id.action_text_size);
        idle();
        DialogFragment dialog = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("BADACHOTA");
        ((SeekBar) dialog.getView().findViewById(R.id.bada_chota_slider)).setProgress(progress);
        dialog.dismiss();
        idle();
    }

    /**
     * Rule: a post is saved once. A second save from a screen that has not seen the stored copy (two
     * screens of the post side by side) is refused with "Already Present"; on the screen that saved it,
     * the save action takes it out again.
     */
    @Test
    public void newsSavedOnlyOnce() throws Exception {
        server();
        Intent intent = new Intent(context(), NewsContentDisplayActivity.class).putExtra("catPK", "6").putExtra("pk", "5")
                .putStringArrayListExtra("pkArray", new ArrayList<>(Arrays.asList("5"))).putExtra("position", 0).putExtra("flag", 0);
        NewsContentDisplayActivity first = Robolectric.buildActivity(NewsContentDisplayActivity.class, intent).setup().get();
        NewsContentDisplayActivity second = Robolectric.buildActivity(NewsContentDisplayActivity.class, intent).setup().get();
        waitUntil(() -> shows(first, "Explainer: The Preamble") && shows(second, "Explainer: The Preamble"));
        shadowOf(first).clickMenuItem(R.id.action_save);
        shadowOf(second).clickMenuItem(R.id.action_save);
        assertEquals("Already Present", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ConstitutionOfIndia.get().getDB().newsArticlesListInterface().getAllNewsArticles().size());
        shadowOf(first).clickMenuItem(R.id.action_save);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ConstitutionOfIndia.get().getDB().newsArticlesListInterface().getAllNewsArticles().size());
    }

    /** Rule: with no server, the debates and the news lists say that they could not connect. */
    @Test
    public void listsWithoutServer() throws Exception {
        signIn("reader@mail.example");
        serverUnreachable();
        try {
            DebateListActivity debates = Robolectric.buildActivity(DebateListActivity.class,
                    new Intent(context(), DebateListActivity.class).putExtra("year", "1948")).setup().get();
            waitUntil(() -> shows(debates, Constants.TIME_OUT_EXCEPTION));
            NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
            waitUntil(() -> shows(news, "Network Error Could not Fetch the data"));
        } finally {
            server();
        }
    }

    /** Points the app at a loopback port that nothing listens on. */
    private static void serverUnreachable() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        System.setProperty("coi.server", "http://127.0.0.1:" + closed + "/");
    }

    private static SavedArticleListFragment savedNews(SavedTabActivity saved) {
        for (Fragment fragment : saved.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SavedArticleListFragment) return (SavedArticleListFragment) fragment;
        }
        throw new AssertionError("no saved news tab");
    }
}
