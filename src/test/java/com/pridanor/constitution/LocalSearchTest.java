package com.pridanor.constitution;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import roomdb.ArticlesHindiInterface;
import roomdb.ArticlesInterface;
import roomdb.MyRoomDataBase;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {

    /** Searches the text in the checked category, taps the result row and waits for its screen to show the text expected. */
    private static void searchAndOpen(SearchImplentationActivity search, int category, String text, String row,
                                      Class<? extends AppCompatActivity> screen, String expected) throws Exception {
        EditText box = (EditText) search.findViewById(R.id.searchText);
        box.setText("");
        search.findViewById(category).performClick();
        box.setText(text);
        row((RecyclerView) search.findViewById(R.id.search_list), row).performClick();
        AppCompatActivity display = follow(search, screen);
        waitUntil(() -> findText(currentPage(display), expected) != null);
    }

    /** Articles, schedules and amendments are searched in the database, and a tapped result opens on its screen. */
    @Test
    public void localSearchOpensArticlesSchedulesAndAmendments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.searchButton).performClick();
        SearchImplentationActivity search = follow(main, SearchImplentationActivity.class);
        searchAndOpen(search, R.id.articleRB, "Article 21", "Article 21A", ArticleDisplayFragmentActivity.class, "Right to education");
        searchAndOpen(search, R.id.schedulesRB, "Governors", "Second Schedule", ScheduleDisplayFragmentActivity.class, "Provisions as to the President");
        searchAndOpen(search, R.id.amendmentsRB, "Fundamental Duties", "Forty-second", AmendmentDisplayFragmentActivity.class, "SOCIALIST SECULAR");
    }

    /** Home's menu search opens SearchActivity, which searches articles as they are typed; a tapped result opens its page. */
    @Test
    public void menuSearchOpensSearchActivity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        SearchActivity search = follow(main, SearchActivity.class);
        search.findViewById(R.id.radioButton1).performClick();
        ((EditText) search.findViewById(R.id.searchText)).setText("Article 21");
        row((RecyclerView) search.findViewById(R.id.search_list), "Article 21A").performClick();
        ArticleDisplayFragmentActivity page = follow(search, ArticleDisplayFragmentActivity.class);
        waitUntil(() -> findText(currentPage(page), "Right to education") != null);
    }

    /** Typing searches from the fourth letter on, the search key any text, and an empty text only gets a message. */
    @Test
    public void shortAndEmptySearchText() throws Exception {
        SearchImplentationActivity search = Robolectric.buildActivity(SearchImplentationActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.searchText);
        View categories = search.findViewById(R.id.radioGroup);
        shadowOf(search).setCurrentFocus(box);   // the user types into the box
        box.setText("21A");
        idle();
        assertTrue(categories.isShown());
        assertFalse(shows(search, "Right to education"));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row((RecyclerView) search.findViewById(R.id.search_list), "Article 21A");
        assertFalse(categories.isShown());

        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("please enter some string to search", ShadowToast.getTextOfLatestToast());
        assertTrue(categories.isShown());
    }

    /** With Hindi chosen, the search looks in the Hindi texts, the ones the screens it opens show. */
    @Test
    public void hindiSearchOpensHindiTexts() throws Exception {
        prefs().edit().putInt("language", 1).commit();
        SearchImplentationActivity search = Robolectric.buildActivity(SearchImplentationActivity.class).setup().get();
        searchAndOpen(search, R.id.articleRB, "अनुच्छेद 21", "अनुच्छेद 21क", ArticleDisplayFragmentActivity.class, "शिक्षा का अधिकार");
        searchAndOpen(search, R.id.schedulesRB, "राज्यपालों", "दूसरी अनुसूची", ScheduleDisplayFragmentActivity.class, "राष्ट्रपति और राज्यों");
        searchAndOpen(search, R.id.amendmentsRB, "उद्देशिका", "बयालीसवाँ", AmendmentDisplayFragmentActivity.class, "समाजवादी पंथनिरपेक्ष");
    }

    /** The article queries: the title search looks at titles only (in any case), the content search at contents only. */
    @Test
    public void articleSearchByTitleOrContent() {
        MyRoomDataBase db = ConstitutionOfIndia.get().getDB();
        ArticlesInterface english = db.articlesInterface();
        ArticlesHindiInterface hindi = db.articlesHindiInterface();
        assertEquals(2, english.searchArticles("article 21").size());
        assertEquals(0, english.searchArticles("personal liberty").size());
        assertEquals("Article 21", english.searchArticlesContent("personal liberty").get(0).getTitle());
        assertEquals(0, english.searchArticlesContent("Article 21").size());
        assertEquals("अनुच्छेद 21क", hindi.searchArticlesContentHindi("निःशुल्क और अनिवार्य").get(0).getTitle());
        assertEquals(0, hindi.searchHndiArticles("निःशुल्क").size());
    }

    /**
     * Picks the category and types "Article 21" and "Article 21A" one right after the other, the first search in the
     * test (the database is opened then, so the first search is still running when the second starts), and counts
     * the rows that show Article 21A once both have answered.
     */
    private static int typeOnQuickly(android.app.Activity search, int category) throws Exception {
        search.findViewById(category).performClick();
        EditText box = (EditText) search.findViewById(R.id.searchText);
        box.setText("Article 21");
        box.setText("Article 21A");
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        row(list, "Article 21A");
        Thread.sleep(300);
        idle();
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (findText(row(list, i), "Article 21A") != null) {
                count++;
            }
        }
        return count;
    }

    /** Typing on quickly in the article category lists each article found once. */
    @Test
    public void typingOnQuicklyListsEachArticleOnce() throws Exception {
        assertEquals(1, typeOnQuickly(Robolectric.buildActivity(SearchImplentationActivity.class).setup().get(), R.id.articleRB));
    }

    /** The same on the menu's search screen. */
    @Test
    public void menuSearchTypingOnQuicklyListsEachArticleOnce() throws Exception {
        assertEquals(1, typeOnQuickly(Robolectric.buildActivity(SearchActivity.class).setup().get(), R.id.radioButton1));
    }
}
