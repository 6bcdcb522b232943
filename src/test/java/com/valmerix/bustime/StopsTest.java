/*
 * Checks the nearby and favourites screens opened from MainActivity with the device at stop 01012.
 * It covers the list sorted by distance, the text filter, the favourite star, the warning when
 * location providers are off, and swipe-to-refresh. Every click goes through click, which idles
 * the main looper afterwards so fragment changes and list updates have landed before a check.
 * Favourite state set in a test is cleared in finally, so tests don't see each other's stars.
 */
package com.valmerix.bustime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dravinia.FavouriteStore;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The nearby and favourite stop lists, opened from the main screen near stop 01012. */
@RunWith(RobolectricTestRunner.class)
public class StopsTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server(73, "");

    private MainActivity activity;

    @Before
    public void launchNearStop01012() {
        // Set before launch, so the first fix sits at stop 01012 itself.
        AppTestSupport.setLocation(1.29685, 103.85254);
        activity = AppTestSupport.launch(MainActivity.class);
    }

    private void click(View view) {
        view.performClick();
        // Idling after each click applies the fragment transactions and list updates the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private List<View> rows() {
        return AppTestSupport.rows(activity.findViewById(R.id.stop_list));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> listedCodes() {
        return AppTestSupport.listedStopCodes(activity.findViewById(R.id.stop_list));
    }

    @Test
    public void nearbyListsStopsNearestFirstAndARowOpensItsArrivals() {
        click(R.id.btnMainNearby);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutGpsWarning).getVisibility());
        List<View> rows = rows();
        // All twelve shipped stops are listed, including 02059 at 1327 m. The first is 01012 at 0m
        // because the fix is on it.
        assertEquals(12, rows.size());
        assertEquals("01012 Victoria St", text(rows.get(0), R.id.stopCode));
        assertEquals("0m", text(rows.get(0), R.id.distance));
        // Distances must never decrease down the list; previous starts at 0, the smallest distance
        // possible.
        int previous = 0;
        for (View row : rows) {
            int metres = Integer.parseInt(text(row, R.id.distance).replace("m", ""));
            assertTrue(metres >= previous);
            previous = metres;
        }

        // Row 1, the second nearest, is 01013. Tapping it puts an ArrivalFragment into the
        // container.
        click(rows.get(1));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ArrivalFragment);
        assertEquals("01013 Victoria St", ((TextView) activity.findViewById(R.id.txtStopCode)).getText().toString());
    }

    @Test
    public void typingAFilterNarrowsTheListAndTurnsFavouritesOnlyOff() {
        click(R.id.btnMainNearby);
        // With no favourites stored, the favourites-only mode empties the list.
        click(R.id.btnFavourite);
        assertTrue(rows().isEmpty());
        EditText filter = activity.findViewById(R.id.txtFilter);
        // Typing drops the favourites-only mode. "Rochor" returns two stops, nearest first, and
        // "059" then matches by stop code, giving 02059.
        filter.setText("Rochor");
        assertEquals(List.of("01219", "01211"), listedCodes());
        filter.setText("059");
        assertEquals(List.of("02059"), listedCodes());
    }

    @Test
    public void theStarStoresAFavouriteThatTheFavouritesListShowsAlone() {
        try {
            click(R.id.btnMainNearby);
            // Row 1 is 01013, and its star writes to FavouriteStore.
            click(rows().get(1).findViewById(R.id.favourite));
            assertTrue(FavouriteStore.isFavourite("01013"));

            // Back returns to the main screen before the favourites button is pressed.
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            click(R.id.btnMainFavouries);
            assertEquals(List.of("01013"), listedCodes());

            // In the favourites list 01013 is the only row, so its star there unmarks it.
            click(rows().get(0).findViewById(R.id.favourite));
            assertFalse(FavouriteStore.isFavourite("01013"));
        } finally {
            // Cleared even on failure, so other tests start without this favourite.
            FavouriteStore.setFavourite("01013", false);
        }
    }

    @Test
    public void locationServiceOffShowsAWarningWhoseButtonOpensLocationSettings() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off before the nearby screen opens, which is when the warning
        // is decided.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(R.id.btnMainNearby);
        View warning = activity.findViewById(R.id.layoutGpsWarning);
        assertEquals(View.VISIBLE, warning.getVisibility());

        click(R.id.btnEnableGPS);
        // The button both hides the warning and opens the location source settings.
        assertEquals(View.GONE, warning.getVisibility());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void swipeRefreshSortsTheListFromAFreshFix() {
        click(R.id.btnMainNearby);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefresh);
        // setRefreshing alone does not call the listener, so the listener is invoked through its
        // field.
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        // The new fix, near 02059, arrives only after the refresh has begun. 02059 leading the
        // list shows the sort used this fresh fix, and the spinner stops once the fix is applied.
        AppTestSupport.setLocation(1.30258, 103.86301);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("02059 Beach Rd", text(rows().get(0), R.id.stopCode));
        assertFalse(layout.isRefreshing());
    }
}
