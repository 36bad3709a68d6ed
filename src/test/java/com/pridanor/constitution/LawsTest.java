/*
 * Robolectric tests that drive the law screens end to end: a law's outline, its chapters and
 * sections, a section's page, buying and downloading a law, restarts after a language change, and
 * sections that fail to load. Each test builds a screen from an Intent carrying the extras the app
 * passes between its screens. It then taps rows or menu items and uses follow() to get the screen
 * that was started next. It waits for the expected text with the polling helpers statically
 * imported from AppTest. The tests share the stored preferences, the app's Room database,
 * server().paidSubscriptions and the coi.server system property. Tests that call signIn() make
 * their requests as a signed-in user.
 */
package com.pridanor.constitution;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utilities.Constants;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawsTest {

    /** The outline of a law, opened with the extras a law search result gives. */
    private static ChaptersOrPartsListActivity outline(int id, String law, int status) {
        // hasSchedules is true only for law id 2, so only that outline is opened as a law with
        // schedules.
        Intent intent = new Intent(context(), ChaptersOrPartsListActivity.class).putExtra("id", id).putExtra("law", law)
                .putExtra("status", status).putExtra("hasPreamble", true).putExtra("hasSchedules", id == 2);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(ChaptersOrPartsListActivity.class, intent).setup().get();
    }

    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, String url) {
        // Both constantType and status carry Constants.SECTION, so every screen opened here gets
        // the section variant.
        Intent intent = new Intent(context(), screen).putExtra("URL", url).putExtra("constantType", Constants.SECTION)
                .putExtra("status", Constants.SECTION).putExtra("law", "The Representation of the People Act, 1951");
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A law's parts -> a part's chapters -> a chapter's sections (their next page fetched once, below the rows in view) -> a section. */
    @Test
    public void lawOutlineToASection() throws Exception {
        signIn("reader@mail.example");
        ChaptersOrPartsListActivity parts = outline(1, "The Representation of the People Act, 1951", Constants.PARTS);
        waitUntil(() -> shows(parts, "Qualifications and Disqualifications"));
        row(parts.findViewById(R.id.chaptersOrPartsRecyclerView), 1).performClick();
        ChapterListActivity chapters = follow(parts, ChapterListActivity.class);
        waitUntil(() -> shows(chapters, "Disqualifications for membership of Parliament"));
        row(chapters.findViewById(R.id.List_Chapter_List1), 2).performClick();
        SectionsListActivity sections = follow(chapters, SectionsListActivity.class);
        waitUntil(() -> shows(sections, "Disqualification on conviction for certain offences"));
        row(sections.findViewById(R.id.sectionsListRecyclerView), 1).performClick();
        SectionDisplayActivity section = follow(sections, SectionDisplayActivity.class);
        waitUntil(() -> showsOnPage(section.findViewById(R.id.pager), "A person convicted of an offence punishable under the sections named here"));

        // The second law is opened at the chapter level, so a row click goes straight to its
        // sections and skips the chapter list.
        ChaptersOrPartsListActivity code = outline(2, "The Code of Criminal Procedure, 1973", Constants.CHAPTER);
        waitUntil(() -> shows(code, "Constitution of Criminal Courts and Offices"));
        row(code.findViewById(R.id.chaptersOrPartsRecyclerView), 1).performClick();
        SectionsListActivity courts = follow(code, SectionsListActivity.class);
        // The adapter is null until the first answer arrives, so the test waits for it before
        // touching rows.
        RecyclerView list = courts.findViewById(R.id.sectionsListRecyclerView);
        waitUntil(() -> list.getAdapter() != null);
        // Asking for row 9 brings the rows near the bottom into view; the scroll down and back by
        // one pixel then gives the scroll listener a real scroll event.
        row(list, 9);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        // 17 rows means the first page plus the one next page, fetched once the list was scrolled
        // near its end.
        waitUntil(() -> list.getAdapter().getItemCount() == 17);
        // After the pending calls finish and the main looper idles for two more seconds, the count
        // must still be 17. A second fetch of the same page, or of another one, would change it.
        waitForCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(17, list.getAdapter().getItemCount());
        // A first visible position above 0 shows that appending the page did not reset the list to
        // its top.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // Row 12 exists only after the next page has been appended.
        row(list, 12).performClick();
        SectionDisplayActivity magistrates = follow(courts, SectionDisplayActivity.class);
        waitUntil(() -> showsOnPage(magistrates.findViewById(R.id.pager), "The High Court may confer upon any person the powers of a Metropolitan"));
    }

    /** Buying a law is refused while unpaid; once paid, the law is bought, downloaded and opened, and its outline is then read from the device. */
    @Test
    public void buyingALaw() throws Exception {
        signIn("law.buyer@mail.example");
        ChaptersOrPartsListActivity code = outline(2, "The Code of Criminal Procedure, 1973", Constants.CHAPTER);
        shadowOf(code).clickMenuItem(R.id.action_buy);
        BuyLawsActivity buy = follow(code, BuyLawsActivity.class);
        assertTrue(shows(buy, "The Code of Criminal Procedure, 1973"));
        buy.findViewById(R.id.buyButton).performClick();
        waitForCalls();
        // The download entry stays hidden while the server does not list this user's subscription
        // as paid.
        assertFalse(buy.findViewById(R.id.downloadLayout).isShown());

        // A subscription key has the form "<login_id>:<law id>"; ":2" matches the outline opened
        // with id 2.
        server().paidSubscriptions.add(prefs().getString("login_id", "") + ":2");
        buy.findViewById(R.id.buyButton).performClick();
        waitUntil(() -> buy.findViewById(R.id.downloadLayout).isShown());
        buy.findViewById(R.id.downloadLayout).performClick();
        waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null
                && ConstitutionOfIndia.get().getDB().downloadsInterface().getDownloadedChapters("2").size() == 3);
        ChaptersOrPartsListActivity downloaded = follow(buy, ChaptersOrPartsListActivity.class);
        waitUntil(() -> shows(downloaded, "Power of Courts"));

        // Port 1 on the loopback address gives no answer, so the outline opened next can only show
        // what was stored by the download.
        System.setProperty("coi.server", "http://127.0.0.1:1/");
        try {
            ChaptersOrPartsListActivity offline = outline(2, "The Code of Criminal Procedure, 1973", Constants.CHAPTER);
            waitUntil(() -> shows(offline, "Power of Courts"));
        } finally {
            // server() runs again however the offline wait ends.
            server();
        }
    }

    /** Rule: a download the server refuses (the subscription no longer paid) stores nothing and opens nothing. */
    @Test
    public void downloadWithoutSubscriptionStoresNothing() throws Exception {
        signIn("lapsed@mail.example");
        String subscription = prefs().getString("login_id", "") + ":1";
        server().paidSubscriptions.add(subscription);
        Intent intent = new Intent(context(), BuyLawsActivity.class).putExtra("id", 1).putExtra("law", "The Representation of the People Act, 1951");
        BuyLawsActivity buy = Robolectric.buildActivity(BuyLawsActivity.class, intent).setup().get();
        buy.findViewById(R.id.buyButton).performClick();
        waitUntil(() -> buy.findViewById(R.id.downloadLayout).isShown());
        // The subscription is dropped after the download entry is shown, so the download request
        // itself is the call the server refuses.
        server().paidSubscriptions.remove(subscription);
        buy.findViewById(R.id.downloadLayout).performClick();
        waitForCalls();
        // The downloads table is keyed by the law id as a string, so "1" matches the id put in the
        // Intent.
        assertEquals(0, ConstitutionOfIndia.get().getDB().downloadsInterface().getDownloadedChapters("1").size());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    /** Rule: a law's chapters and section page, restarted for a language changed on another screen or on the page, show the same again. */
    @Test
    public void restartedLawScreensShowTheSameAgain() throws Exception {
        signIn("restart@mail.example");
        ActivityController<ChapterListActivity> chapters = open(ChapterListActivity.class, "https://api.example/coi/chapter/?part=12");
        waitUntil(() -> shows(chapters.get(), "Disqualifications for membership of Parliament"));
        ActivityController<SectionDisplayActivity> page = open(SectionDisplayActivity.class, "https://api.example/coi/section/?chapter=21");
        waitUntil(() -> showsOnPage(page.get().findViewById(R.id.pager), "This Act may be called"));
        // Both screens are stopped before the language changes, so they see the change only when
        // they come back.
        chapters.pause().stop();
        page.pause().stop();
        SectionDisplayActivity other = open(SectionDisplayActivity.class, "https://api.example/coi/section/?chapter=21").get();
        shadowOf(other).clickMenuItem(R.id.action_language);
        // Changing the language from the menu starts MainActivity first; the section page itself
        // is started after that.
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        SectionDisplayActivity hindi = follow(other, SectionDisplayActivity.class);
        waitUntil(() -> showsOnPage(hindi.findViewById(R.id.pager), "This Act may be called"));
        // On coming back, the stopped page starts a fresh copy of itself for the same item, and
        // the test follows that copy.
        page.restart().resume();
        SectionDisplayActivity again = follow(page.get(), SectionDisplayActivity.class);
        waitUntil(() -> showsOnPage(again.findViewById(R.id.pager), "This Act may be called"));
        chapters.restart().resume();
        ChapterListActivity chaptersAgain = follow(chapters.get(), ChapterListActivity.class);
        waitUntil(() -> shows(chaptersAgain, "Disqualifications for membership of Parliament"));
    }

    /**
     * Rule: sections refused (signed out) take the loader down: the sections list offers to try again, and the section
     * page's in-page search, text size and add-note do nothing.
     */
    @Test
    public void sectionsThatFailToLoad() throws Exception {
        // No signIn() call here, so the server is reached signed out and the section requests are
        // refused.
        server();
        SectionsListActivity list = open(SectionsListActivity.class, "https://api.example/coi/section/?chapter=24").get();
        waitForCalls();
        // The loading dialog must be dismissed even though the request failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(list, "No sections found. Tap to try again."));
        SectionDisplayActivity page = open(SectionDisplayActivity.class, "https://api.example/coi/section/?chapter=21").get();
        waitForCalls();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(page).clickMenuItem(R.id.action_search_in_page);
        shadowOf(page).clickMenuItem(R.id.action_text_size);
        idle();
        // The text size dialog is found by its fragment tag "BADACHOTA".
        DialogFragment size = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BADACHOTA");
        ((SeekBar) size.getDialog().findViewById(R.id.bada_chota_slider)).setProgress(10);
        page.findViewById(R.id.buttonFloatAdd).performClick();
        // With nothing loaded, the add button starts no note screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
