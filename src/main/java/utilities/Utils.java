package utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers the screens share: the connection check, the JSON check of a response and the
 * toolbar title font.
 */
public class Utils {

    /**
     * True when the connectivity service reports an active network that is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * True when the string is a JSON object or a JSON array; false for null or anything else.
     */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }

    /**
     * Sets the Merriweather font on the toolbar's title, the TextView child that shows the
     * toolbar's title.
     */
    public void setCustomFontToTollbarTextView(Toolbar toolbar, Context context) {
        CharSequence title = toolbar.getTitle();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (title != null && title.toString().equals(textView.getText().toString())) {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Merriweather-Regular.ttf");
                    textView.setTypeface(typeface);
                    break;
                }
            }
        }
    }
}
