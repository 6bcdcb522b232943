package com.valmerix.bustime;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import busserver.BusServer;

import com.valmerix.bustime.utils.PreferencesApp;

import java.io.File;
import java.io.IOException;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** What the app's tests share: the bus server stand-in, the device location, waiting, reading the screen. */
final class AppTestSupport {

    /** A weekday morning when every shipped service runs. */
    static final LocalDateTime MONDAY_9AM = LocalDateTime.of(2026, 12, 14, 9, 0);

    /**
     * There are no instances, only static helpers and the Server rule.
     */
    private AppTestSupport() {
    }

    /** Starts the bus server stand-in on a free port and points the app's setting at it. */
    static final class Server extends ExternalResource {
        private final int version;
        private final String message;
        private final Clock clock;
        private BusServer server;

        /** The server's clock stands at MONDAY_9AM. */
        Server(int version, String message) {
            // With a fixed clock the server's time never advances during a test.
            this(version, message, Clock.fixed(MONDAY_9AM.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        }

        Server(int version, String message, Clock clock) {
            this.version = version;
            this.message = message;
            this.clock = clock;
        }

        @Override
        protected void before() throws IOException {
            // The server reads the same assets directory the app fills its tables from, so stop
            // and service codes agree.
            server = new BusServer(new File("src/main/assets"), version, message, clock);
            // Port 0 lets the system pick a free port. The chosen port is returned and put into
            // the URL.
            int port = server.start(0);
            // This runs before each test. A test that sets another URL afterwards overrides it.
            new PreferencesApp().setServerUrl("http://localhost:" + port);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Grants location and gives the device a GPS fix at the place given. */
    static void setLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse permissions are granted, so a check for either one passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time is stamped now so that the fix counts as current.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts the activity as the system would (create, start, resume) and lets its posts run. */
    static <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        // setup() runs create, start and resume. Idling the main looper then runs what those
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (background reads answer there), at most 5 s. */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, 5000 ms from the call.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Idling runs callbacks that background threads have posted. The sleep gives those
            // threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The rows of a list, after a layout pass tall enough to create all of them. */
    static List<View> rows(RecyclerView list) {
        // A RecyclerView creates views only for rows that fit. A 5000 px height leaves room for
        // every row, and a shorter one could drop rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The stop codes a stop list shows, in its order. */
    static List<String> listedStopCodes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (View row : rows(list)) {
            // The text starts with the five-character code, for example "01112 Victoria St" gives
            // "01112". A shorter text throws.
            codes.add(((TextView) row.findViewById(R.id.stopCode)).getText().toString().substring(0, 5));
        }
        return codes;
    }

    /** The texts of the visible TextViews under view, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so its children are skipped
        // too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Subclasses of TextView, such as buttons, are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
