/*
 * Stand-in for Google Play services' ads AdListener (Google Mobile Ads). It lets the app's code
 * run under Robolectric. Since ads never fill, no ad is ever shown and onAdClosed is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a shown ad has been closed. */
    public void onAdClosed() {
    }
}
