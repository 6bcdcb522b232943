package com.valmerix.bustime;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Clock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the bus-server stand-in on a free port (the real time, version 74, a
 * message), the device near Hotel Grand Pacific, then MainActivity; prints what the screen shows
 * and saves it as target/screen.png. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * With the real clock, arrivals follow the time now. Version 74 also brings up the update
     * banner.
     */
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server(74, "Welcome aboard", Clock.systemDefaultZone());

    @Test
    public void start() throws Exception {
        AppTestSupport.setLocation(1.29685, 103.85254);
        MainActivity activity = AppTestSupport.launch(MainActivity.class);
        // The message banner fills from a background read, so wait until it is visible before
        // drawing the screen.
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.layoutMessage).getVisibility() == View.VISIBLE);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen shows: " + AppTestSupport.visibleTexts(screen));
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out by launch().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
