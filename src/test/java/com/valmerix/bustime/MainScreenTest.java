/*
 * Launches MainActivity under Robolectric against a local bus server and checks what the main
 * screen shows and what it starts. The rule's server reports version 74 and a message, which the
 * tests treat as newer than the app and worth a banner. The last test instead stores the url of a
 * server reporting 73 with a blank message, and then of a stopped one. Server reads run on a
 * static executor in ConnectRT. Checks on their outcome therefore either poll until a banner
 * appears or count the executor's completed tasks, then idle the main looper before asserting.
 */
package com.valmerix.bustime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import busserver.BusServer;

import com.facebook.ads.AdView;
import com.valmerix.bustime.utils.ConnectRT;
import com.valmerix.bustime.utils.PreferencesApp;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Clock;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its buttons, the location warning, the server's banners, share and update. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The store listing that the share text and the update intent must both carry, compared in
     * full.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.valmerix.bustime";

    /**
     * Applied around each test. Version 74 with a non-blank message makes both the update banner
     * and the message banner due on launch.
     */
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server(74, "Road works on Victoria St");

    @Test
    public void launchShowsButtonsAdAndLocationWarningUntilGrantedAndShares() {
        // setup() drives the lifecycle through resume and visible. The controller is kept so the
        // end of the test can pause and resume this same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (int id : new int[]{R.id.btnMainNearby, R.id.btnMainFavouries, R.id.btnMainCamera,
                R.id.btnMainMap, R.id.btnMainRoutes, R.id.btnMainInfo}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The ad is placed into the banner container at launch as its first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        View warning = activity.findViewById(R.id.locationPermissionWarning);
        // Robolectric grants no runtime permission by default, so the warning is up at launch.
        assertTrue(warning.isShown());
        activity.findViewById(R.id.btnEnableLocation).performClick();
        // The button opens this app's details page in system settings, identified by a package:
        // URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.valmerix.bustime", settings.getDataString());

        // clickMenuItem hands the share item straight to the activity's item handler.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the shared text is the
        // store listing alone.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        // The warning is only asserted hidden after a pause and resume, which gives the activity a
        // point to recheck the grants. The view found at launch is reused, so that same instance
        // must flip to hidden.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        controller.pause().resume();
        assertFalse(warning.isShown());
    }

    @Test
    public void permissionResultWarnsUnlessOneOfTwoIsGranted() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class);
        View warning = activity.findViewById(R.id.locationPermissionWarning);
        String[] both = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(0, both, new int[]{denied, granted});
        assertFalse(warning.isShown());
        activity.onRequestPermissionsResult(0, both, new int[]{granted});
        assertTrue(warning.isShown());
        activity.onRequestPermissionsResult(0, both, new int[]{granted, denied});
        assertFalse(warning.isShown());
        activity.onRequestPermissionsResult(0, both, new int[]{denied, denied});
        assertTrue(warning.isShown());
    }

    @Test
    public void newerVersionAndMessageShowTheirBannersAndUpdateOpensTheStore() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class);
        View update = activity.findViewById(R.id.layoutUpdate);
        View message = activity.findViewById(R.id.layoutMessage);
        // The version and the message come from background reads, so the test polls until both
        // banners show instead of asserting at once.
        AppTestSupport.waitUntil(() -> update.isShown() && message.isShown());
        // The message banner shows the server's text unchanged.
        assertEquals("Road works on Victoria St", ((TextView) activity.findViewById(R.id.textMessage)).getText().toString());

        activity.findViewById(R.id.buttonUpdate).performClick();
        // Update opens the store listing with a plain VIEW intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void thisVersionBlankMessageOrNoServerShowNoBanner() throws Exception {
        BusServer current = new BusServer(new File("src/main/assets"), 73, "  ", Clock.systemDefaultZone());
        String url = "http://localhost:" + current.start(0);
        assertNoBannerFrom(url);
        current.stop();
        assertNoBannerFrom(url);
    }

    /** Launches against url, waits until both server reads have finished, and checks no banner shows. */
    private static void assertNoBannerFrom(String url) throws ReflectiveOperationException {
        // The url must be stored before launch for that launch's reads to use it.
        new PreferencesApp().setServerUrl(url);
        // The executor is a private static field, so it is read reflectively with a null target.
        // With no banner to wait for, its completed-task count is the only sign that the reads are
        // done.
        Field field = ConnectRT.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor reads = (ThreadPoolExecutor) field.get(null);
        // The count accumulates over every launch in the JVM, so the target is relative. With 5
        // tasks done before launch, the wait ends at 7, one task for the version read and one for
        // the message read.
        long before = reads.getCompletedTaskCount();
        MainActivity activity = AppTestSupport.launch(MainActivity.class);
        AppTestSupport.waitUntil(() -> reads.getCompletedTaskCount() >= before + 2);
        // Results that the finished tasks post back to the main thread still sit in the looper.
        // Idling applies them, so a wrongly shown banner would appear before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.layoutUpdate).isShown());
        assertFalse(activity.findViewById(R.id.layoutMessage).isShown());
    }
}
