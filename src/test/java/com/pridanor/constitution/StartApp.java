/*
 * Runs the app once under Robolectric against a local StubServer and reports what MainActivity
 * shows. The order matters: the server is started and coi.server is set before the activity is
 * built, so the app is pointed at the server from its first request. The screenshot is drawn from
 * the decor view after setup() has laid it out, and printTexts walks that same view tree.
 */
package com.pridanor.constitution;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start: does the host's part and no more. Starts the stub server on a free port, points the app
 * at it, launches MainActivity, prints the texts on the screen and writes a screenshot to
 * target/screenshots/MainActivity.png. Run it with: mvn test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and getPort() reads back the port actually
        // bound, so the URL below uses the real one.
        StubServer server = new StubServer(0);
        server.start();
        System.setProperty("coi.server", "http://127.0.0.1:" + server.getPort() + "/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (stub server on port " + server.getPort() + ")");
        printTexts(root);
        // The size comes from the decor view that setup() has already measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/MainActivity.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, so text inside a hidden
        // container is not printed even where the child itself is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out; Buttons are TextViews too, so their labels print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
