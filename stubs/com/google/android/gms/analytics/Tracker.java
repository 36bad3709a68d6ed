/*
 * Stand-in for Google Play services' analytics Tracker (Google Analytics for Android). It lets
 * the app's code run under Robolectric. It records nothing; the app only creates and caches it.
 */
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
