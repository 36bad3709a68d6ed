package com.pridanor.constitution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import api.ApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub server behind the app (one per test run, on a free port), waiting for
 * the app's background work and its callbacks on the main looper, and following the screens it opens.
 */
public class AppTest {

    private static StubServer server;

    /** Starts the stub server once and points the app at it with the server setting. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        System.setProperty("coi.server", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static android.content.SharedPreferences prefs() {
        return context().getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE);
    }

    /** Runs the main looper, and lets threads, AsyncTasks and network calls finish, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits until the app's network calls (Retrofit) have been answered and their callbacks have run. */
    public static void waitForCalls() throws Exception {
        Dispatcher calls = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        idle();
    }

    /** Lets delayed posts (such as the drawer's 250 ms) run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The screen that the activity started last, checked against the expected class, and started itself. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The first visible TextView below root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view at the position of a list, scrolled into view and laid out as on a 480x800 screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the page a ViewPager shows (the laid-out child at its scroll position) holds the text. */
    public static boolean showsOnPage(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pager.getWidth() > 0 && page.getLeft() == pager.getScrollX() && findText(page, text) != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The row of the list that shows the text, once there is one (the list is laid out so its rows exist). */
    public static View row(final RecyclerView list, final String text) throws Exception {
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return findText(list, text) != null;
        });
        View row = findText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The view of the page on screen in a display screen's pager (R.id.pager, pages tagged by FragmentPagerAdapter), or null. */
    public static View currentPage(AppCompatActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        return page == null ? null : page.getView();
    }

    /** Signs in with the given account through LoginActivity, opened as the search screen's sign-in button opens it. */
    public static void signIn(String email) throws Exception {
        Intent intent = new Intent(context(), LoginActivity.class).putExtras(new Bundle());
        signIn(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), email);
    }

    /** Taps sign-in on the given login screen, answers the account chooser with the account and waits for the backend's token. */
    public static void signIn(LoginActivity login, String email) throws Exception {
        server();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent chooser = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("email", email)
                .putExtra("displayName", email.substring(0, email.indexOf('@'))).putExtra("idToken", "id-" + email));
        waitUntil(login::isFinishing);
    }
}
