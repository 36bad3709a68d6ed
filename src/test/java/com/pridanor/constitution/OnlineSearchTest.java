package com.pridanor.constitution;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    /** Picks the category on a cleared search screen and types the text, which searches as it is typed. */
    private static RecyclerView search(SearchImplentationActivity search, int category, String text) {
        EditText box = search.findViewById(R.id.searchText);
        box.setText("");
        search.findViewById(category).performClick();
        box.setText(text);
        return search.findViewById(R.id.search_list);
    }

    /** Waits for the result row with the title, taps it and follows the screen it opens. */
    private static <T extends Activity> T open(SearchImplentationActivity search, RecyclerView list, String title, Class<T> screen) throws Exception {
        waitUntil(() -> findText(list, title) != null);
        list.findContainingItemView(findText(list, title)).performClick();
        return follow(search, screen);
    }

    /** A signed-in user searches debates, judgements and laws from the home screen and opens a result of each. */
    @Test
    public void searchesDebatesJudgementsAndLawsAndOpensResults() throws Exception {
        signIn("lata@mail.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.searchButton).performClick();
        SearchImplentationActivity search = follow(main, SearchImplentationActivity.class);

        RecyclerView list = search(search, R.id.debatesRB, "Objectives Resolution");
        DebateDisplayActivity debate = open(search, list, "Objectives Resolution adopted", DebateDisplayActivity.class);
        waitUntil(() -> shows(debate, "all members standing"));

        list = search(search, R.id.judgementsRB, "basic structure");
        JudgementDisplayActivity judgement = open(search, list, "Kesavananda Bharati v. State of Kerala", JudgementDisplayActivity.class);
        waitUntil(() -> shows(judgement, "A bench of thirteen judges"));

        list = search(search, R.id.lawsRb, "elections");
        ChaptersOrPartsListActivity law = open(search, list, "The Representation of the People Act, 1951", ChaptersOrPartsListActivity.class);
        waitUntil(() -> shows(law, "Qualifications and Disqualifications"));
    }

    /** A token the server refuses, and then no token at all, show the sign-in button and leave the user signed out. */
    @Test
    public void searchWithoutAValidTokenAsksForSignIn() throws Exception {
        server();
        prefs().edit().putBoolean("registered", true).putString("access_token", "unknown").commit();
        SearchImplentationActivity search = Robolectric.buildActivity(SearchImplentationActivity.class).setup().get();
        View signIn = search.findViewById(R.id.googleSignInBtn);
        search(search, R.id.debatesRB, "Constitution");
        waitUntil(() -> signIn.isShown() && "".equals(prefs().getString("access_token", null)));
        assertFalse(prefs().getBoolean("registered", true));

        search(search, R.id.lawsRb, "elections");
        assertTrue(signIn.isShown());
        signIn.performClick();
        follow(search, LoginActivity.class);
    }

    /** A full page of 20 debates loads the next, once, when scrolled to its end (also when scrolled there again while it loads), also after a short search that ended its paging; a shorter page ends the paging. The search key searches words of 3 letters too. */
    @Test
    public void fullPageLoadsTheNextAndAShortPageEndsPaging() throws Exception {
        signIn("omar@mail.example");
        SearchImplentationActivity search = Robolectric.buildActivity(SearchImplentationActivity.class).setup().get();
        RecyclerView shortList = search(search, R.id.debatesRB, "freedom");
        waitUntil(() -> shortList.getAdapter() != null && shortList.getAdapter().getItemCount() > 0);
        row(shortList, 0);
        RecyclerView list = search(search, R.id.debatesRB, "the");
        EditText box = search.findViewById(R.id.searchText);
        shadowOf(search).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View loader = search.findViewById(R.id.searchJudgementProgressBar);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        assertTrue(loader.isShown());
        list.scrollBy(0, -100);   // up a little and to the end again while the next page loads
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 28 && !loader.isShown());
        waitForCalls();
        idle();
        idle();
        assertEquals(28, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        assertFalse(loader.isShown());
    }

    /** Typing on past a searched text shows the latest text's debates only, not the answer to the text before. */
    @Test
    public void typingOnShowsOnlyTheLatestTextsResults() throws Exception {
        signIn("ravi@mail.example");
        SearchImplentationActivity search = Robolectric.buildActivity(SearchImplentationActivity.class).setup().get();
        RecyclerView list = search(search, R.id.debatesRB, "cons");
        ((EditText) search.findViewById(R.id.searchText)).setText("constitution");
        waitForCalls();
        idle();
        idle();
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** Home's menu search pages debates too: a full page loads the next once, also when scrolled to its end again while it loads, and a new text starts at the first page. */
    @Test
    public void menuSearchPagesDebatesOnceAndANewTextStartsAtTheFirstPage() throws Exception {
        signIn("mira@mail.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        SearchActivity search = follow(main, SearchActivity.class);
        search.findViewById(R.id.radioButton5).performClick();
        EditText box = search.findViewById(R.id.searchText);
        RecyclerView list = search.findViewById(R.id.search_list);
        box.setText("the");
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() >= 28);
        waitForCalls();
        idle();
        idle();
        idle();
        assertEquals(28, list.getAdapter().getItemCount());

        box.setText("");
        box.setText("members");
        waitForCalls();
        idle();
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
