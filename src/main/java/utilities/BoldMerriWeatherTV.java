/*
 * TextView that sets its typeface from a bundled font asset on every construction path, whether it
 * is built in code or inflated from a layout.
 */
package utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Merriweather bold.
 */
public class BoldMerriWeatherTV extends TextView {

    public BoldMerriWeatherTV(Context context) {
        super(context);
        init(context);
    }

    public BoldMerriWeatherTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each constructor calls init after super, so the asset font replaces any typeface the XML
     * attributes set.
     */
    public BoldMerriWeatherTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The font is loaded from assets again for every view, and a missing asset makes
     * createFromAsset throw while the view is being built.
     */
    private void init(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Merriweather-Bold.ttf");
        setTypeface(typeface);
    }
}
