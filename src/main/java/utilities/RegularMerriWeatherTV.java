/*
 * TextView that applies the regular weight of a bundled font asset on every constructor path, in
 * code or from layout inflation.
 */
package utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Merriweather regular.
 */
public class RegularMerriWeatherTV extends TextView {

    public RegularMerriWeatherTV(Context context) {
        super(context);
        init(context);
    }

    public RegularMerriWeatherTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init runs after super in each constructor, so the asset typeface overrides any typeface or
     * style the layout attributes gave.
     */
    public RegularMerriWeatherTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every instance loads the font file from assets again, and createFromAsset throws if the
     * asset path is wrong.
     */
    private void init(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Merriweather-Regular.ttf");
        setTypeface(typeface);
    }
}
