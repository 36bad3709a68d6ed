/*
 * Stand-in for Google Play services' ads AdView (Google Mobile Ads banner view), which is not
 * served to this build. It lets the app's code and layouts run under Robolectric. No ad is ever
 * served: loadAd never fills, so the view stays an empty frame and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks for a banner. There is no ad server, so the request is never filled and nothing is
     * added to the view.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
