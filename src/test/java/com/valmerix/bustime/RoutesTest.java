/*
 * Opens the bus-services screen from MainActivity with the device near stop 01012. It checks the
 * service list, its search filter, a service's ordered stop list and the markers on a route map.
 * Rows are read by laying a RecyclerView out at 480 by 5000 pixels and joining each child's
 * visible texts. That helper leaves the list in a field, so a test can then click the child it
 * found. Native graphics mode makes marker bitmaps real pixels, so an icon can be compared with a
 * label drawn by the app's own renderer.
 */
package com.valmerix.bustime;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.valmerix.bustime.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dravinia.BusStop;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The bus services, a service's route as a list and on a map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutesTest {

    /**
     * Version 73 with no message, so no update or message banner is expected over the screen.
     */
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server(73, "");

    private MainActivity activity;
    /**
     * Set by rows to the last list laid out; it stays null until rows has run.
     */
    private RecyclerView list;

    @Before
    public void launch() {
        // Set before launch, so the first fix the activity gets is near stop 01012.
        AppTestSupport.setLocation(1.29685, 103.85254);
        activity = AppTestSupport.launch(MainActivity.class);
    }

    /** Lays the list out tall enough for all rows; returns each row's texts joined by "|". */
    private List<String> rows(int listId) {
        // Pending adapter work on the main thread is applied before the list is read.
        shadowOf(getMainLooper()).idle();
        list = activity.findViewById(listId);
        // A RecyclerView creates children only for the height it is given. 5000 pixels fits every
        // row here, so the child count equals the row count and the children come in adapter
        // order.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(5000, EXACTLY));
        list.layout(0, 0, 480, 5000);
        return IntStream.range(0, list.getChildCount())
                .mapToObj(i -> String.join("|", visibleTexts(list.getChildAt(i)))).toList();
    }

    @Test
    public void routesListTheServicesAndTheSearchNarrowsThem() {
        activity.findViewById(R.id.btnMainRoutes).performClick();
        // Compared as a set because the order of services is not checked. Each two-way service
        // gives one row per direction with its ends swapped. Loop service 33 gives one row whose
        // ends are the same stop, plus its loop line.
        assertEquals(Set.of("7|SMRT|Hotel Grand Pacific|Golden Mile Twr", "7|SMRT|Golden Mile Twr|Hotel Grand Pacific",
                "12|SBST|Capitol Bldg|Opp Sim Lim Sq", "12|SBST|Opp Sim Lim Sq|Capitol Bldg",
                "33|SBST|Raffles Hotel|Raffles Hotel|Loop: Beach Rd"), Set.copyOf(rows(R.id.service_list)));

        EditText search = activity.findViewById(R.id.txtServiceFilter);
        // Traced against the five rows, "3" keeps only service 33, and "1" below keeps only the
        // two rows of service 12.
        search.setText("3");
        assertEquals(List.of("33|SBST|Raffles Hotel|Raffles Hotel|Loop: Beach Rd"), rows(R.id.service_list));
        // 33's row is reused for a 12: no loop line.
        search.setText("1");
        assertEquals(Set.of("12|SBST|Capitol Bldg|Opp Sim Lim Sq", "12|SBST|Opp Sim Lim Sq|Capitol Bldg"),
                Set.copyOf(rows(R.id.service_list)));
    }

    @Test
    public void aServiceShowsItsStopsAndATapOnOneOpensItsArrivals() {
        activity.findViewById(R.id.btnMainRoutes).performClick();
        // The row index is looked up because the set comparison fixed no order. list now holds the
        // service list, so the index picks the matching child.
        int row = rows(R.id.service_list).indexOf("7|SMRT|Hotel Grand Pacific|Golden Mile Twr");
        list.getChildAt(row).performClick();
        // Stops come in route sequence, each with its distance from the route's first stop in km.
        // A road name leads a row only where it differs from the previous stop's road. 01013 and
        // 01112 are on Victoria St like 01012, as their arrival headers show, so their rows start
        // with the code.
        assertEquals(List.of("Victoria St|01012|Hotel Grand Pacific|0.0km", "01013|St. Joseph's Ch|0.1km",
                "01112|Opp Bugis Junction|0.4km", "North Bridge Rd|04168|Opp Parkview Sq|0.7km",
                "Beach Rd|02059|Golden Mile Twr|1.3km"), rows(R.id.route_list));

        // list now holds the route list, so child 2 is stop 01112. Its arrival screen header shows
        // the code and the road.
        list.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(visibleTexts(activity.findViewById(R.id.fragment_container)).contains("01112 Victoria St"));
    }

    /** Opens service 7's route towards 02059; returns its map. */
    private GoogleMap routeMap() {
        // Direction 1 of service 7 ends at 02059. The map sits three fragment levels down: the
        // activity's container, then the route fragment's map container, then the
        // SupportMapFragment.
        BusFragment.showBusFragment(activity, "7", 1);
        shadowOf(getMainLooper()).idle();
        Fragment routeMap = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.route_map_container);
        return ((SupportMapFragment) routeMap.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void routeMapMarksEachStopNumberedUpToZoom14AndNamedAbove() {
        GoogleMap map = routeMap();
        // Before any camera move there is one marker per stop in route order, each titled with its
        // code and then its description.
        List<Marker> fitted = map.getMarkers();
        assertEquals(5, fitted.size());
        assertEquals("01112 Opp Bugis Junction", fitted.get(2).getTitle());

        // The label drawn into the third stop's icon, as the app's renderer draws it: name above zoom 14, number at 14.
        assertTrue(thirdIconAt(map, 14.1f).sameAs(RouteMapFragment.createLabelBitmap("Opp Bugis Junction", activity)));
        // At exactly zoom 14 the label is the stop's 1-based position on the route, 3, not its
        // code.
        assertTrue(thirdIconAt(map, 14).sameAs(RouteMapFragment.createLabelBitmap("3", activity)));
        // The markers fetched before the moves have all been removed, because each camera move
        // replaces the markers. That is why thirdIconAt reads them again.
        assertTrue(fitted.stream().allMatch(Marker::isRemoved));
    }

    @Test
    public void routeMapNamesAStopWithAnEmptyDescription() {
        // Writes stop 01112 with an empty description into the app database before the route map
        // is opened.
        MyApplication.getDatabase().stopDao().insertAll(
                List.of(new BusStop("01112", "Victoria St", "", 1.29941, 103.85530, "Bugis Junction")));
        GoogleMap map = routeMap();
        // Above zoom 14 the name label is drawn from the empty description, which gives an icon 1
        // pixel wide.
        assertEquals(1, thirdIconAt(map, 14.1f).getWidth());
    }

    private static Bitmap thirdIconAt(GoogleMap map, float zoom) {
        // Keeps the current target and changes only the zoom. Marker index 2 is then read afresh,
        // since the move replaces the markers.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(map.getCameraPosition().target).zoom(zoom).build()));
        return map.getMarkers().get(2).getIcon().bitmap;
    }
}
