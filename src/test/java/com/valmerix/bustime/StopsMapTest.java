/*
 * Opens the stops map from the main screen with the device near stop 01012. It checks that the
 * markers and the stop list beside the map hold the same stops, those within 1000 m of the camera
 * centre. Moving the camera recomputes both, favourites get the golden icon, and tapping an info
 * window opens a stop's arrivals. Each test calls openMapNearStop01012 first, which sets the
 * activity and map fields the other helpers read.
 */
package com.valmerix.bustime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.dravinia.FavouriteStore;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map of stops within 1000 m of its centre, opened from the main screen near stop 01012. */
@RunWith(RobolectricTestRunner.class)
public class StopsMapTest {

    /** Every shipped stop but 02059 (1327 m away; the next farthest, 01211, is 731 m). */
    private static final List<String> NEAR_01012 = List.of("01012", "01013", "01112", "01121", "01211", "01219",
            "02049", "02051", "04121", "04142", "04168");

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server(73, "");

    private MainActivity activity;
    private GoogleMap map;

    private void openMapNearStop01012() {
        // Set before launch, so the map opens near 01012.
        AppTestSupport.setLocation(1.29685, 103.85254);
        activity = AppTestSupport.launch(MainActivity.class);
        activity.findViewById(R.id.btnMainMap).performClick();
        // Idling lets the map screen's fragment transaction and first marker load finish before
        // the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        map = ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private List<String> markerCodes() {
        // Titles start with the five-character stop code. Sorting makes the comparison independent
        // of marker order and matches the sorted constant.
        return map.getMarkers().stream().map(marker -> marker.getTitle().substring(0, 5)).sorted().toList();
    }

    private List<String> listedCodes() {
        List<String> codes = AppTestSupport.listedStopCodes(activity.findViewById(R.id.stop_list));
        // Sorts in place into natural order, for the same reason.
        codes.sort(null);
        return codes;
    }

    private Marker marker(String stopCode) {
        // get() throws when no title starts with the code, failing the test at that point.
        return map.getMarkers().stream().filter(marker -> marker.getTitle().startsWith(stopCode)).findFirst().get();
    }

    @Test
    public void mapMarksAndListsTheStopsWithin1000mGoldenForFavourites() {
        // Marked before the map opens, so the golden icon is chosen as the markers are made. The
        // finally clears it so other tests start without this favourite.
        FavouriteStore.setFavourite("01013", true);
        try {
            openMapNearStop01012();
            assertEquals(NEAR_01012, markerCodes());
            assertEquals(NEAR_01012, listedCodes());
            for (String code : NEAR_01012) {
                int icon = code.equals("01013") ? R.mipmap.marker_busstop_golden : R.mipmap.marker_busstop_green;
                // The code serves as the failure message, naming the stop whose icon is wrong.
                assertEquals(code, icon, marker(code).getIcon().resourceId);
            }
        } finally {
            FavouriteStore.setFavourite("01013", false);
        }
    }

    @Test
    public void movingTheCameraDropsFarMarkersAndAddsNearOnes() {
        openMapNearStop01012();
        // At stop 01211 only 04121 is beyond 1000 m (1117 m); 02059 is 813 m away.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(new LatLng(1.30262, 103.85570)).zoom(16).build()));
        // Against NEAR_01012, moving the centre swaps 04121 out and 02059 in, and the list must
        // agree with the markers.
        List<String> near01211 = List.of("01012", "01013", "01112", "01121", "01211", "01219",
                "02049", "02051", "02059", "04142", "04168");
        assertEquals(near01211, markerCodes());
        assertEquals(near01211, listedCodes());
    }

    @Test
    public void tappingAMarkersInfoWindowOpensTheStopsArrivals() {
        openMapNearStop01012();
        map.clickInfoWindow(marker("04142"));
        // Idles so the arrival screen's transaction completes; its header then shows the code and
        // the road.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("04142 North Bridge Rd", ((TextView) activity.findViewById(R.id.txtStopCode)).getText().toString());
    }
}
