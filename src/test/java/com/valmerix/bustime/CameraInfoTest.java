/*
 * Tests the camera's stop-code hand-off and the Info screen. The camera test opens
 * OcrCaptureActivity from the main screen's button intent and feeds text through
 * TextRecognizer.current(). Unknown codes are ignored, while 01012 is stored as the pending stop
 * code and closes the camera. On resume MainActivity turns the pending code into an
 * ArrivalFragment. The Info test checks the name and version texts.
 */
package com.valmerix.bustime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import camera.TextRecognizer;

import com.valmerix.bustime.ocrreader.OcrCaptureActivity;

import info.InfoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The camera's stop-code reader and the Info screen, both opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraInfoTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server(73, "");

    @Test
    public void cameraReadsAKnownStopCodeAndMainOpensItsArrivals() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btnMainCamera).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OcrCaptureActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing main mirrors the camera coming to the front, so the later resume runs the
        // pending-code path.
        main.pause();
        OcrCaptureActivity camera = Robolectric.buildActivity(OcrCaptureActivity.class, intent).setup().get();

        // Neither "Route 7" nor "12345" gives a known stop code, so nothing is stored and the
        // camera stays open.
        TextRecognizer.current().recognise("Route 7", "12345");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyApplication.getPendingStopCode());
        assertFalse(camera.isFinishing());

        TextRecognizer.current().recognise("Bus stop 01012 Victoria St");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        assertEquals("01012", MyApplication.getPendingStopCode());

        // Resuming consumes the pending code: it shows ArrivalFragment for that stop and clears
        // the code, as the next checks confirm.
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof ArrivalFragment);
        assertEquals("01012", shown.getArguments().getString("stop_code"));
        assertNull(MyApplication.getPendingStopCode());
        ViewGroup arrivals = shown.getView().findViewById(R.id.arrival_list);
        // The arrival list fills from the rule's server, which shows the fragment made a live
        // load.
        AppTestSupport.waitUntil(() -> arrivals.getChildCount() > 0);
    }

    @Test
    public void infoButtonShowsAppNameAndVersion() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class);
        activity.findViewById(R.id.btnMainInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof InfoFragment);
        // The second text is the version name formatted through the info_version string.
        assertEquals(java.util.List.of("Bus Times", "Version 7.3"), AppTestSupport.visibleTexts(shown.getView()));
    }
}
