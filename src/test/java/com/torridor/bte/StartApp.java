/*
 * Runs MainActivity against the stub server, waits on the main looper until the home list has
 * rows, then prints the visible texts and renders the whole window into a PNG.
 */
package com.torridor.bte;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the stub server, launches App and MainActivity as Android would, waits until
 * the home tab has loaded, prints the texts on screen and writes target/start.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // start() returns host:port, which the line prints as a URL.
        System.out.println("Server: http://" + TestServer.start());
    }

    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view gets a size to draw at.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final ListView home = (ListView) activity.findViewById(R.id.home_page_content);
        // Rows beyond the list's header and footer views mean the home data has arrived.
        TestServer.idleUntil(() -> home.getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount());
        // A pause for background work still in flight, then one more looper pass to deliver what
        // it posted; a condition of true returns after one pass.
        Thread.sleep(1000);
        TestServer.idleUntil(() -> true);

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(root);
        // The bitmap takes the decor view's size; a view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
