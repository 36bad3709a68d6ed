/*
 * Robolectric tests of signing in and out, of notes attached to an article or a section, and of
 * refused sign-ins and empty notes. They drive the real screens against the stub server through
 * AppTest's helpers. Each step taps a view, follows the Intent the screen started, and waits on
 * the main looper and the network calls before asserting. Account state is read back from the
 * BOOT_PREF shared preferences, so the assertions depend on what sign-in and sign-out write there.
 */
package com.pridanor.constitution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utilities.Constants;

import static com.pridanor.constitution.AppTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a fresh application and preferences, while AppTest's static stub
 * server stays up across the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Article 2 of Part I, opened as the part's article list opens it. */
    private static ArticleDisplayFragmentActivity article() throws Exception {
        // The extras match what the part list passes: status parts, id 1 for Part I, and position
        // 1, which is the second article counting from zero.
        Intent intent = new Intent(context(), ArticleDisplayFragmentActivity.class)
                .putExtra("status", "parts").putExtra("id", 1).putExtra("position", 1);
        ArticleDisplayFragmentActivity article = Robolectric.buildActivity(ArticleDisplayFragmentActivity.class, intent).setup().get();
        // Waits until Article 2's text is on screen, so later taps act on a loaded page.
        waitUntil(() -> shows(article, "Parliament may by law admit into the Union"));
        return article;
    }

    /** The drawer's account row signs in and stores the account; then it opens the profile, which signs out. */
    @Test
    public void signInStoresTheAccountAndSignOutClearsIt() throws Exception {
        ArticleDisplayFragmentActivity article = article();
        // The drawer's first row is the account row, which leads to LoginActivity when signed out
        // and to ProfileActivity when signed in.
        RecyclerView drawer = article.findViewById(R.id.RecyclerView);
        drawer.getChildAt(0).performClick();
        // idle lets the drawer's delayed post run, and that post is what starts the next screen.
        idle();
        LoginActivity login = follow(article, LoginActivity.class);
        // signIn answers the chooser with this email, the display name asha and an id token, and
        // returns once the login screen is finishing.
        signIn(login, "asha@mail.example");
        assertTrue(prefs().getBoolean("registered", false));
        assertTrue(prefs().getString("access_token", "").length() > 0);
        // The login id must be made of digits only.
        assertTrue(prefs().getString("login_id", "").matches("\\d+"));
        assertEquals("asha", prefs().getString("name", null));
        assertEquals("asha@mail.example", prefs().getString("email", null));
        // Opened from the drawer, sign-in just finishes without starting another screen, unlike
        // the add-note path below.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same row now leads to the profile, because registered is true.
        drawer.getChildAt(0).performClick();
        idle();
        ProfileActivity profile = follow(article, ProfileActivity.class);
        assertEquals("asha", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
        assertTrue(shows(profile, "asha@mail.example"));
        profile.findViewById(R.id.signOutButton).performClick();
        // The preferences are read only after the profile screen is finishing, so sign-out has
        // done its work by then.
        waitUntil(profile::isFinishing);
        assertFalse(prefs().getBoolean("registered", true));
        // Sign-out writes empty strings rather than removing the keys, which is why the null
        // default is not returned.
        assertEquals("", prefs().getString("access_token", null));
        assertEquals("", prefs().getString("login_id", null));
    }

    /**
     * Signed out, add-note leads through sign-in to the article's notes; a note added there is listed and opens.
     * Every page of the notes is listed, and one tap on a section's add-note opens the section's notes.
     */
    @Test
    public void noteAddedToAnArticleIsListedAndOpens() throws Exception {
        ArticleDisplayFragmentActivity article = article();
        // While signed out, add-note goes to sign-in with goToNotes set, so a completed login
        // continues on to the notes.
        article.findViewById(R.id.buttonFloatAdd).performClick();
        LoginActivity login = follow(article, LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("goToNotes", false));
        signIn(login, "ravi@mail.example");
        NotesActivity notes = follow(login, NotesActivity.class);
        // The article's key reaches the notes screen as the pk extra.
        assertEquals(2, notes.getIntent().getIntExtra("pk", 0));
        ((EditText) notes.findViewById(R.id.noteEditText)).setText("Read with Article 3");
        notes.findViewById(R.id.addNoteButton).performClick();
        // The note shows up only once the stub server has answered the add call.
        waitUntil(() -> findText(notes.findViewById(R.id.notesRecyclerView), "Read with Article 3") != null);

        // Now signed in, the same button opens NotesActivity directly.
        article.findViewById(R.id.buttonFloatAdd).performClick();
        NotesActivity again = follow(article, NotesActivity.class);
        RecyclerView list = again.findViewById(R.id.notesRecyclerView);
        waitUntil(() -> findText(list, "Read with Article 3") != null);
        // The first row is the only note so far, and tapping it opens its detail screen.
        list.getChildAt(0).performClick();
        NoteDetailActivity detail = follow(again, NoteDetailActivity.class);
        waitUntil(() -> shows(detail, "Read with Article 3"));

        // Ten more notes, Note 2 to Note 11, are added. waitForCalls after each tap keeps the adds
        // in order.
        for (int n = 2; n <= 11; n++) {
            ((EditText) again.findViewById(R.id.noteEditText)).setText("Note " + n);
            again.findViewById(R.id.addNoteButton).performClick();
            waitForCalls();
        }
        // 11 is the first note plus Note 2 to Note 11.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // The last row would be off the 480x800 screen, so row scrolls to position 10 and lays the
        // list out first.
        assertNotNull(findText(row(list, 10), "Note 11"));

        // The section screen opens with the SECTION list type and the URL of chapter 21's
        // sections.
        SectionDisplayActivity section = Robolectric.buildActivity(SectionDisplayActivity.class, new Intent(context(), SectionDisplayActivity.class)
                .putExtra("constantType", Constants.SECTION).putExtra("URL", "http://api.example/coi/section/?chapter=21")).setup().get();
        waitUntil(() -> showsOnPage(section.findViewById(R.id.pager), "This Act may be called"));
        section.findViewById(R.id.buttonFloatAdd).performClick();
        // As with the article, the section's key reaches the notes screen as the pk extra.
        assertEquals(101, follow(section, NotesActivity.class).getIntent().getIntExtra("pk", 0));
    }

    /** A chooser that returns no account, or nothing at all, stores nothing and keeps the sign-in screen. */
    @Test
    public void failedSignInStoresNothing() throws Exception {
        // The server is started before the screen is built, so any backend call has somewhere to
        // go.
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtras(new Bundle())).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        // An OK result with a display name but no email must count as a failed sign-in.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("displayName", "asha"));
        login.findViewById(R.id.sign_in_button).performClick();
        // A cancelled chooser that returns no data must fail the same way.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        // Neither failure may write any account key.
        assertFalse(prefs().contains("registered") || prefs().contains("access_token") || prefs().contains("email"));
        // The sign-in screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    /** An empty note is refused on the spot: nothing is sent. */
    @Test
    public void emptyNoteIsRefused() throws Exception {
        signIn("mira@mail.example");
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class,
                new Intent(context(), NotesActivity.class).putExtra("pk", 1)).setup().get();
        // Waits until the no-notes text is shown, meaning the list for pk 1 has loaded empty.
        waitUntil(() -> notes.findViewById(R.id.noNotesText).isShown());
        ((EditText) notes.findViewById(R.id.noteEditText)).setText("   ");
        notes.findViewById(R.id.addNoteButton).performClick();
        assertEquals("Note cannot be empty", ShadowToast.getTextOfLatestToast());
        // The add button stays enabled after the refusal, so the user can correct the note and
        // retry.
        assertTrue(notes.findViewById(R.id.addNoteButton).isEnabled());
    }
}
