/*
 * Stand-in for Google Play services' analytics GoogleAnalytics (Google Analytics for Android),
 * which is not served to this build. It lets the app's code run under Robolectric. It records
 * nothing: trackers send no hits and activity start/stop reports are dropped.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** Returns the one instance for the application, created on first call. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** A new tracker for the given tracker configuration (an XML resource id). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** A new tracker for the given property id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /** Records nothing. */
    public void reportActivityStart(Activity activity) {
    }

    /** Records nothing. */
    public void reportActivityStop(Activity activity) {
    }
}
