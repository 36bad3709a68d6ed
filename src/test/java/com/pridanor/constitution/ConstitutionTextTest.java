/*
 * Robolectric tests that drive the constitution display and list screens as a reader would:
 * switching the language, sizing the page's text, searching inside the page and paging between
 * articles. Each test builds its screen from an Intent, waits for the page text, then acts through
 * menu items, views and the back key. The statically imported AppTest helpers find rows, pages and
 * the screens each screen starts, and the local helpers read the page's TextView, count its
 * highlight spans and read the bookmark icon.
 */
package com.pridanor.constitution;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConstitutionTextTest {

    /** A display screen started with the extras its list gives for the row at position. */
    private static <T extends AppCompatActivity> T display(Class<T> screen, int position, String status, int id) {
        // The extras are status, id and position; position picks the pager page the screen opens
        // on, as the row tapped in its list would.
        Intent open = new Intent(context(), screen).putExtra("status", status).putExtra("id", id).putExtra("position", position);
        // setup() carries the screen through create, start and resume, so its toolbar menu and
        // pager exist before a test selects menu items.
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** The text of the page on screen once it shows the given text. */
    private static TextView content(AppCompatActivity screen, String text) throws Exception {
        // The page text is not there right after setup, so the text is waited for before the view
        // is read; reading first could return a page without it.
        waitUntil(() -> findText(currentPage(screen), text) != null);
        return (TextView) currentPage(screen).findViewById(R.id.page_content);
    }

    private static int marks(TextView view) {
        CharSequence text = view.getText();
        // A plain String carries no spans and counts as 0, which is how a page reads once its
        // search is closed; "union" on the first article gives 2.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class).length : 0;
    }

    /** The language item of a list screen switches to Hindi: Home, the lists, the chapters, the articles and the page show the Hindi rows. */
    @Test
    public void languageSwitchShowsTheHindiText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.partsButton).performClick();
        ListActivity parts = follow(main, ListActivity.class);
        // The row is only looked up, not clicked: it confirms the English list before the switch.
        row((RecyclerView) parts.findViewById(R.id.lists), "Fundamental Rights");
        parts.onOptionsItemSelected(new RoboMenuItem(R.id.action_language));
        // The parts screen is followed twice, first to the Hindi Home and then to the Hindi parts
        // list it opens.
        MainActivity home = follow(parts, MainActivity.class);
        assertEquals("भाग", ((Button) home.findViewById(R.id.partsButton)).getText().toString());
        ListActivity hindiParts = follow(parts, ListActivity.class);
        row((RecyclerView) hindiParts.findViewById(R.id.lists), "मूल अधिकार").performClick();
        ChapterListActivity chapters = follow(hindiParts, ChapterListActivity.class);
        row((RecyclerView) chapters.findViewById(R.id.List_Chapter_List1), "स्वातंत्र्य-अधिकार").performClick();
        ArticlesListActivity articles = follow(chapters, ArticlesListActivity.class);
        row((RecyclerView) articles.findViewById(R.id.List_Articles_List1), "अनुच्छेद 21क").performClick();
        ArticleDisplayFragmentActivity page = follow(articles, ArticleDisplayFragmentActivity.class);
        content(page, "शिक्षा का अधिकार");

        // The Home screen from the switch is reused to check that the schedules and amendments
        // lists also show Hindi rows.
        home.findViewById(R.id.schedulesButton).performClick();
        ListActivity schedules = follow(home, ListActivity.class);
        row((RecyclerView) schedules.findViewById(R.id.lists), "दूसरी अनुसूची");
        home.findViewById(R.id.amendmentsButton).performClick();
        ListActivity amendments = follow(home, ListActivity.class);
        row((RecyclerView) amendments.findViewById(R.id.lists), "बयालीसवाँ संशोधन");
    }

    /** Rule: a list left open when the language is switched on another screen reloads the same part in the new language when it comes back. */
    @Test
    public void openListFollowsTheLanguageWhenItComesBack() throws Exception {
        // No position extra: the articles list needs only the status and the chapter id.
        Intent open = new Intent(context(), ArticlesListActivity.class).putExtra("status", "chapter").putExtra("id", 2);
        ActivityController<ArticlesListActivity> articles = Robolectric.buildActivity(ArticlesListActivity.class, open).setup();
        row((RecyclerView) articles.get().findViewById(R.id.List_Articles_List1), "Article 17");
        // Pausing and stopping puts the list in the background, so the language changes while
        // another screen is in front.
        articles.pause().stop();
        // The switch is made from a separate Home screen; idle() then runs the work it posts
        // before the list comes back.
        Robolectric.buildActivity(MainActivity.class).setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.action_language));
        idle();
        articles.restart().resume();
        // The reload is checked on the new ArticlesListActivity the returning list starts, not on
        // the old instance.
        ArticlesListActivity again = follow(articles.get(), ArticlesListActivity.class);
        row((RecyclerView) again.findViewById(R.id.List_Articles_List1), "अनुच्छेद 17");
    }

    /** Rule: a schedule opened from a search, switched to Hindi where the searched word finds none, opens with no page. */
    @Test
    public void searchedScheduleInALanguageWithoutTheWord() throws Exception {
        // A search opens by searchString instead of an id; position 0 is the first schedule that
        // matches.
        Intent open = new Intent(context(), ScheduleDisplayFragmentActivity.class).putExtra("status", "search").putExtra("searchString", "Governors").putExtra("position", 0);
        ScheduleDisplayFragmentActivity page = Robolectric.buildActivity(ScheduleDisplayFragmentActivity.class, open).setup().get();
        content(page, "Governors");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_language));
        follow(page, MainActivity.class);
        // After the switch the screen starts Home and a new schedule screen; the new one is
        // checked for its pages.
        ViewPager pager = (ViewPager) follow(page, ScheduleDisplayFragmentActivity.class).findViewById(R.id.pager);
        // The adapter is set only once the search result arrives, so the count is read after
        // waiting for it.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
    }

    /** The text-size slider of the article screen sets the size of the page's text (12 sp at 0, one more a step). */
    @Test
    public void textSizeSliderChangesThePageText() throws Exception {
        ArticleDisplayFragmentActivity page = display(ArticleDisplayFragmentActivity.class, 0, "parts", 1);
        TextView text = content(page, "India, that is Bharat");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_size));
        idle();
        // idle() lets the dialog fragment be added before it is found by its tag.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BADACHOTA");
        ((SeekBar) dialog.getDialog().findViewById(R.id.bada_chota_slider)).setProgress(10);
        // getTextSize() returns pixels, so 22 sp (12 at 0 plus 10 steps of one) is turned into
        // pixels for the compare.
        float sp22 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, page.getResources().getDisplayMetrics());
        assertEquals(sp22, text.getTextSize(), 0.01);
    }

    /** In-page search marks every match of the typed word in the page; back closes it (and only the next back leaves). */
    @Test
    public void searchInPageMarksTheWordAndBackClosesIt() throws Exception {
        ArticleDisplayFragmentActivity page = display(ArticleDisplayFragmentActivity.class, 0, "parts", 1);
        TextView text = content(page, "India, that is Bharat");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_in_page));
        EditText find = (EditText) currentPage(page).findViewById(R.id.find_text);
        assertTrue(find.isShown());
        // Setting the text is enough to mark the matches; no search key is pressed.
        find.setText("union");
        assertEquals(2, marks(text));
        Spanned marked = (Spanned) text.getText();
        BackgroundColorSpan first = marked.getSpans(0, marked.length(), BackgroundColorSpan.class)[0];
        // The typed "union" marks "Union", so the match ignores case.
        assertEquals("Union", marked.subSequence(marked.getSpanStart(first), marked.getSpanEnd(first)).toString());
        // The first back only closes the search and clears the marks; the screen must not finish
        // until the second back.
        page.onBackPressed();
        assertFalse(find.isShown());
        assertEquals(0, marks(text));
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** Rule: the schedule and amendment screens, with their own code, also size and search the page on screen. */
    @Test
    public void scheduleAndAmendmentPagesTakeTextSizeAndSearch() throws Exception {
        AppCompatActivity[] pages = {display(ScheduleDisplayFragmentActivity.class, 1, "list", 0), display(AmendmentDisplayFragmentActivity.class, 1, "list", 0)};
        // Each word belongs to the page at the same index and is found once in that page.
        String[] words = {"Governors", "SOCIALIST"};
        for (int i = 0; i < pages.length; i++) {
            AppCompatActivity page = pages[i];
            TextView text = content(page, words[i]);
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_size));
            idle();
            DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BADACHOTA");
            ((SeekBar) dialog.getDialog().findViewById(R.id.bada_chota_slider)).setProgress(0);
            // Progress 0 is the smallest size, 12 sp.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, page.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
            // The dialog is dismissed so the search below acts on the page, not on the dialog.
            dialog.dismiss();
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_in_page));
            ((EditText) currentPage(page).findViewById(R.id.find_text)).setText(words[i].toLowerCase());
            // The word is typed in lower case, so one mark here shows the search ignores case on
            // these screens too.
            assertEquals(1, marks(text));
            page.onBackPressed();
            assertEquals(0, marks(text));
            assertFalse(page.isFinishing());
        }
    }

    /** Rule: as the pager moves, the title and the bookmark heart follow the article on screen. */
    @Test
    public void titleAndHeartFollowThePage() throws Exception {
        // Position 1 of chapter 3 opens Article 21A, the page that gets bookmarked below.
        ArticleDisplayFragmentActivity page = display(ArticleDisplayFragmentActivity.class, 1, "chapter", 3);
        content(page, "free and compulsory education");
        assertEquals("Article 21A", page.getTitle().toString());
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitUntil(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        // Moving to page 0 shows Article 21, which is not bookmarked; both the icon and the text
        // are waited for because they change after the page does.
        pager.setCurrentItem(0);
        waitUntil(() -> heart(page) == R.drawable.heart && findText(currentPage(page), "personal liberty") != null);
        assertEquals("Article 21", page.getTitle().toString());
        // Back on page 1 the heart fills again, so the bookmark is kept and read per article as
        // the pager moves.
        pager.setCurrentItem(1);
        waitUntil(() -> heart(page) == R.drawable.filled_heart);
        assertEquals("Article 21A", page.getTitle().toString());
    }

    /**
     * Returns the drawable resource the save item's icon was made from, compared with
     * R.drawable.heart or R.drawable.filled_heart.
     */
    private static int heart(ArticleDisplayFragmentActivity screen) {
        return shadowOf(screen.toolbar.getMenu().findItem(R.id.action_save).getIcon()).getCreatedFromResId();
    }
}
