/*
 * Stand-in for Google Play services' ads InterstitialAd (Google Mobile Ads full-screen ad). It
 * lets the app's code run under Robolectric. Ads never fill: loadAd loads nothing, isLoaded() is
 * always false, and show() has nothing to show, so the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Asks for an ad. There is no ad server, so the request is never filled. */
    public void loadAd(AdRequest adRequest) {
    }

    /** False: no request is ever filled, so no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; none is ever loaded, so nothing is shown. */
    public void show() {
    }
}
