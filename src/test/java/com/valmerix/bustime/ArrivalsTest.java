/*
 * Robolectric tests that run MainActivity against a local bus server started by the Server rule.
 * They open the arrivals of stop 01012 and check the listed rows, the arrival map opened by
 * tapping a service, and the street view hand-off. openArrivals places the device at the stop,
 * launches the main screen and waits for rows or the error. openMap taps a row and builds the map
 * screen from the intent it captures. One test points the app at its own HttpServer serving a
 * hand-written reply.
 */
package com.valmerix.bustime;

import static android.os.Looper.getMainLooper;
import static com.valmerix.bustime.AppTestSupport.visibleTexts;
import static com.valmerix.bustime.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;
import com.valmerix.bustime.utils.PreferencesApp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A stop's arrivals, a service's arrival map and the street view. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalsTest {

    /**
     * The rule starts the server before each test, writes its address into the server URL setting
     * and stops the server after the test.
     */
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server(73, "");

    private MainActivity activity;

    /** Opens the arrivals of 01012, where the device is; waits for them or the error. */
    private ViewGroup openArrivals() {
        // These coordinates are those of stop 01012, matching the cbll value in the street view
        // URI checked below.
        AppTestSupport.setLocation(1.29685, 103.85254);
        activity = AppTestSupport.launch(MainActivity.class);
        activity.onStopSelected("01012");
        // Idling runs the fragment change made by onStopSelected, so arrival_list exists before
        // the lookup.
        shadowOf(getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.arrival_list);
        // Arrivals are posted from a background thread to the main looper, so waitUntil idles the
        // looper repeatedly. Either rows or the error view ends the wait, which lets the error
        // test use this helper too.
        waitUntil(() -> list.getChildCount() > 0 || activity.findViewById(R.id.txtArrivalError).isShown());
        return list;
    }

    /** Taps a service row; starts the arrival map with the intent MainActivity starts. */
    private ArrivalMapActivity openMap(ViewGroup list, int row) {
        list.getChildAt(row).performClick();
        // Robolectric records started activities instead of launching them, so the map activity is
        // built here from the captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalMapActivity.class.getName(), intent.getComponent().getClassName());
        ArrivalMapActivity map = Robolectric.buildActivity(ArrivalMapActivity.class, intent).setup().get();
        // The arrival text fills only when the map screen's own load answers.
        waitUntil(() -> map.<TextView>findViewById(R.id.txtArrivalMapArrival).length() > 0);
        return map;
    }

    private static List<String> titles(ArrivalMapActivity map) {
        // Lists the marker titles in the order the markers were added.
        return map.mapFragment.getMap().getMarkers().stream().map(Marker::getTitle).toList();
    }

    @Test
    public void stopListsItsServicesWithTheirNextBuses() {
        openArrivals();
        // Texts come in layout order: stop header, street view button, then a service number and
        // its ETAs for each row, with service 7 listed twice.
        assertEquals(List.of("Hotel Grand Pacific", "01012 Victoria St", "Street view", "7", "Arr, 10 min, 20 min",
                "7", "5 min, 15 min, 25 min", "12", "3 min, 13 min, 23 min"),
                visibleTexts(activity.findViewById(R.id.fragment_container)));
    }

    @Test
    public void arrivalsShowTheErrorWhenTheServerDoesNotAnswer() {
        // Setting this before launch makes the load fail to connect, so onError shows the error
        // view.
        new PreferencesApp().setServerUrl("http://localhost:1");
        openArrivals();
        assertTrue(activity.findViewById(R.id.txtArrivalError).isShown());
    }

    @Test
    public void tappingAServiceMapsItsBusOrSaysItHasNoPosition() {
        ViewGroup list = openArrivals();
        // 7 towards 02059: its bus at the stop is marked, the other direction's left out.
        ArrivalMapActivity map = openMap(list, 0);
        // Row 0 is service 7, whose first ETA is "Arr", and its bus marker carries that ETA as
        // title.
        assertEquals(List.of("Bus 7", "Arrival: Arr", "To Golden Mile Twr", "Refresh", "Close", "Hotel Grand Pacific"),
                visibleTexts(map.getWindow().getDecorView()));
        assertEquals(List.of("Hotel Grand Pacific", "Arr"), titles(map));

        // Service 12's next bus has not set out, so it has no position.
        map = openMap(list, 2);
        // containsAll checks only these two texts, leaving the rest of the screen unpinned.
        assertTrue(visibleTexts(map.getWindow().getDecorView()).containsAll(
                List.of("Arrival: 3 min", "No information from LTA on bus 12 location")));
        assertEquals(List.of("Hotel Grand Pacific"), titles(map));
    }

    @Test
    public void aBusAtAStopTheAppDoesNotKnowHasNoPosition() throws IOException {
        // A server whose 7 bus has no live position and last passed a stop missing from the app's data.
        byte[] body = ("{\"services\":[{\"serviceNo\":\"7\",\"destinationCode\":\"02059\",\"buses\":[{\"eta\":\"5 min\","
                + "\"latitude\":\"0\",\"longitude\":\"0\",\"stopCode\":\"99999\"}]}]}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port on the loopback address, and every request to
        // /arrivals gets the same fixed body.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/arrivals", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            // Replacing the setting after the rule's server has started sends the app's requests
            // here instead.
            new PreferencesApp().setServerUrl("http://localhost:" + other.getAddress().getPort());
            ArrivalMapActivity map = openMap(openArrivals(), 0);
            assertTrue(visibleTexts(map.getWindow().getDecorView()).containsAll(
                    List.of("Arrival: 5 min", "No information from LTA on bus 7 location")));
            // Only the stop marker is shown, because the bus reports position "0" and a stop code,
            // 99999, that the shipped data lacks.
            assertEquals(List.of("Hotel Grand Pacific"), titles(map));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the port bound.
            other.stop(0);
        }
    }

    @Test
    public void streetViewButtonHandsTheStopPositionToTheMapsApp() {
        openArrivals();
        activity.findViewById(R.id.btnStreetView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreetActivity.class.getName(), intent.getComponent().getClassName());

        StreetActivity street = Robolectric.buildActivity(StreetActivity.class, intent).setup().get();
        Intent view = shadowOf(street).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("google.streetview:cbll=1.29685,103.85254", view.getDataString());
        // StreetActivity hands the stop position on to an ACTION_VIEW intent and finishes itself.
        assertTrue(street.isFinishing());
    }
}
