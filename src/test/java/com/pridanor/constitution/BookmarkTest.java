package com.pridanor.constitution;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import roomdb.ArticlesHindiInterface;
import roomdb.ArticlesInterface;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /** The heart on the article screen: the drawable it shows. */
    private static int heart(ArticleDisplayFragmentActivity screen) {
        return shadowOf(screen.toolbar.getMenu().findItem(R.id.action_save).getIcon()).getCreatedFromResId();
    }

    /** The heart bookmarks the article on screen; the Saved tab lists it and opens it; the heart there takes it off. */
    @Test
    public void bookmarkIsSavedListedOpenedAndRemoved() throws Exception {
        // Article 21A, the second article of the chapter "Right to Freedom", as the articles list opens it
        Intent fromList = new Intent(context(), ArticleDisplayFragmentActivity.class).putExtra("status", "chapter").putExtra("id", 3).putExtra("position", 1);
        ArticleDisplayFragmentActivity article = Robolectric.buildActivity(ArticleDisplayFragmentActivity.class, fromList).setup().get();
        waitUntil(() -> findText(currentPage(article), "Right to education") != null);
        article.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitUntil(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.filled_heart, heart(article));
        assertEquals(1, ConstitutionOfIndia.get().getDB().articlesInterface().checkBookmarkedOrNot(9).getSaved());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bookmarksButton).performClick();
        ActivityController<SavedTabActivity> tab = Robolectric.buildActivity(SavedTabActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = (RecyclerView) tab.get().findViewById(R.id.saved_list);
        row(list, "Article 21A").performClick();
        ArticleDisplayFragmentActivity saved = follow(tab.get(), ArticleDisplayFragmentActivity.class);
        waitUntil(() -> findText(currentPage(saved), "Right to education") != null && heart(saved) == R.drawable.filled_heart);

        saved.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitUntil(() -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.heart, heart(saved));
        tab.pause().resume();   // back on the Saved tab
        assertTrue(shows(tab.get(), "No bookmarked articles"));
        assertNull(findText(list, "Article 21A"));
    }

    /** The bookmark queries as the heart uses them: rows changed (none for an unknown id), and each language keeps its own flag. */
    @Test
    public void bookmarkQueriesCountRowsAndKeepLanguagesApart() {
        ArticlesInterface english = ConstitutionOfIndia.get().getDB().articlesInterface();
        ArticlesHindiInterface hindi = ConstitutionOfIndia.get().getDB().articlesHindiInterface();
        assertEquals(1, hindi.addOrRemoveBookmarkHindi(1, 9));
        assertEquals(0, english.addOrRemoveBookmark(1, 999));
        assertEquals(0, hindi.addOrRemoveBookmarkHindi(1, 999));
        assertEquals(1, hindi.getBookmarkedArticlesHindi(1).size());
        assertEquals("अनुच्छेद 21क", hindi.getBookmarkedArticlesHindi(1).get(0).getTitle());
        assertEquals(0, english.getBookmarkedArticles(1).size());
        assertEquals(0, english.checkBookmarkedOrNot(9).getSaved());
        assertEquals(1, hindi.addOrRemoveBookmarkHindi(0, 9));
        assertEquals(0, hindi.getBookmarkedArticlesHindi(1).size());
    }
}
