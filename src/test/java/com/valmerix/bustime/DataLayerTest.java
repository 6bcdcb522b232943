/*
 * Tests the database that MyApplication creates and LoaderSetup fills. The tests cover row counts
 * from the shipped files, favourite rows and FavouriteStore's cached set, BusStopSearch ordering
 * and filtering, and route and service queries. The last test migrates a database left at schema
 * version 16. Each test reads through MyApplication.getDatabase(), so after the migration test
 * rebuilds the database the helper returns the new instance.
 */
package com.valmerix.bustime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Pair;

import app.dravinia.BusFavourite;
import app.dravinia.BusStop;
import app.dravinia.BusStopSearch;
import app.dravinia.FavouriteStore;
import app.dravinia.RouteStop;
import app.dravinia.ServiceInfo;

import com.valmerix.bustime.datamodel.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer as MyApplication builds and fills it from the shipped data files. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Fetched on each call because the migration test closes and rebuilds the database.
     */
    private static AppDatabase db() {
        return MyApplication.getDatabase();
    }

    /**
     * The provider name is arbitrary, since only the coordinates are read.
     */
    static Location at(double latitude, double longitude) {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static List<String> codes(List<BusStop> stops) {
        List<String> codes = new ArrayList<>();
        for (BusStop stop : stops) {
            codes.add(stop.stopCode);
        }
        return codes;
    }

    @Test
    public void startFillsTheBusTablesFromTheShippedFiles() {
        // These are the data-row counts of stops.csv, services.csv and routes.csv after their
        // header lines.
        assertEquals(12, db().stopDao().count());
        assertEquals(5, db().serviceDao().count());
        assertEquals(28, db().routeDao().count());
        BusStop stop = db().stopDao().getByCode("01112");
        assertEquals("Opp Bugis Junction (Bugis Junction)", stop.formatDescription());
        // Code, then road name; listedStopCodes in the test support keeps only the first five
        // characters of this form.
        assertEquals("01112 Victoria St", stop.formatCode());
        // 99999 is not shipped, which ArrivalsTest relies on for a bus at an unknown stop.
        assertNull(db().stopDao().getByCode("99999"));
    }

    @Test
    public void favouritesAreStoredAndTheCachedSetKeepsInStep() {
        // This starts empty because each Robolectric test gets a fresh application and database.
        assertTrue(FavouriteStore.getStopCodes().isEmpty());
        FavouriteStore.setFavourite("01012", true);
        assertTrue(FavouriteStore.isFavourite("01012"));
        assertTrue(FavouriteStore.getStopCodes().contains("01012"));
        assertTrue(FavouriteStore.loadStopCodes().contains("01012"));
        // A favourite service at a stop is not a whole-stop favourite.
        db().busFavDao().insert(new BusFavourite("01013", "7"));
        assertFalse(FavouriteStore.isFavourite("01013"));
        assertFalse(FavouriteStore.loadStopCodes().contains("01013"));

        FavouriteStore.setFavourite("01012", false);
        assertFalse(FavouriteStore.isFavourite("01012"));
        assertFalse(FavouriteStore.getStopCodes().contains("01012"));
        // Clearing the stop favourite leaves the service favourite row at 01013 in place.
        assertEquals(1, db().busFavDao().find("01013", "7").size());
    }

    @Test
    public void searchListsStopsNearestFirstWithWholeMetres() {
        // A radius of 0 means no limit, so all 12 stops return. The map gives whole metres per
        // stop code, and the stop at the query point is 0.
        Pair<List<BusStop>, HashMap<String, Integer>> all = BusStopSearch.search(at(1.29685, 103.85254), "", false, 0);
        assertEquals(12, all.first.size());
        assertEquals("01012", all.first.get(0).stopCode);
        assertEquals(Integer.valueOf(0), all.second.get("01012"));
        int previous = -1;
        for (BusStop stop : all.first) {
            int metres = all.second.get(stop.stopCode);
            assertTrue(metres >= previous);
            previous = metres;
        }
        // 01013 is about 137 m from 01012.
        assertEquals(137, all.second.get("01013"), 2);

        // With a 300 m limit only three stops remain, and the distance map holds just those.
        Pair<List<BusStop>, HashMap<String, Integer>> near = BusStopSearch.search(at(1.29685, 103.85254), "", false, 300);
        assertEquals(List.of("01012", "01013", "04142"), codes(near.first));
        assertEquals(3, near.second.size());
    }

    @Test
    public void searchFiltersByCodeDescriptionRoadAndFavourites() {
        // Matches road, description or part of the code. "golden" finding 02059 shows case is
        // ignored, and "211" matches 01211 but not 01219.
        assertEquals(List.of("01211", "01219"), codes(BusStopSearch.search(null, "Rochor", false, 0).first));
        assertEquals(List.of("02059"), codes(BusStopSearch.search(null, "golden", false, 0).first));
        assertEquals(List.of("01211"), codes(BusStopSearch.search(null, "211", false, 0).first));
        // With no location no distances are worked out, so the map is null.
        assertNull(BusStopSearch.search(null, "", false, 0).second);

        FavouriteStore.setFavourite("02051", true);
        try {
            // With the favourites flag on, only 02051 comes back, and "Rochor" then matches no
            // favourite, so that list is empty.
            assertEquals(List.of("02051"), codes(BusStopSearch.search(at(1.29685, 103.85254), "", true, 0).first));
            assertTrue(BusStopSearch.search(null, "Rochor", true, 0).first.isEmpty());
        } finally {
            FavouriteStore.setFavourite("02051", false);
        }
    }

    @Test
    public void routesComeInStopOrderAndServicesWithStopDescriptions() {
        // Rows of service 12, direction 2, in stop order joined with stop details: index 5 is the
        // sixth stop, 04121, at distance 1.3.
        List<RouteStop> route = db().routeDao().getRoute("12", 2);
        assertEquals("01211", route.get(0).stopCode);
        assertEquals("Rochor Rd", route.get(0).roadName);
        assertEquals("04121", route.get(5).stopCode);
        assertEquals(1.3, route.get(5).distance, 0.001);
        assertEquals("Capitol Bldg", route.get(5).description);

        ServiceInfo service = db().serviceDao().getService("33", 1);
        assertEquals("Raffles Hotel", service.origin);
        assertEquals("Raffles Hotel", service.destination);
        assertEquals("Beach Rd", service.loopDesc);
        // Service 33 has only direction 1 in the data, so direction 2 gives null.
        assertNull(db().serviceDao().getService("33", 2));
        // The argument is a LIKE pattern, and "1%" matches the two service numbers that start with
        // 1.
        assertEquals(2, db().serviceDao().searchServices("1%").size());
        assertEquals(5, db().serviceDao().getAllServices().size());
    }

    @Test
    public void version16DatabaseMigratesKeepingFavourites() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The open database is closed and its file deleted so an old-schema file can be written
        // under the same name.
        db().close();
        app.deleteDatabase("database-name");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("database-name"), null);
        old.execSQL("CREATE TABLE `BusStop` (`stopCode` TEXT NOT NULL, `roadName` TEXT, `description` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `indicator` TEXT, PRIMARY KEY(`stopCode`))");
        old.execSQL("CREATE TABLE `BusService` (`serviceNo` TEXT NOT NULL, `direction` INTEGER NOT NULL, `operator` TEXT, `origin` TEXT, `destination` TEXT, `loopDesc` TEXT, PRIMARY KEY(`serviceNo`, `direction`))");
        old.execSQL("CREATE TABLE `BusRoute` (`serviceNo` TEXT NOT NULL, `operator` TEXT, `direction` INTEGER NOT NULL, `stopSequence` INTEGER NOT NULL, `stopCode` TEXT, `distance` REAL NOT NULL, `WD_FirstBus` TEXT, `WD_LastBus` TEXT, `SAT_FirstBus` TEXT, `SAT_LastBus` TEXT, `SUN_FirstBus` TEXT, `SUN_LastBus` TEXT, PRIMARY KEY(`serviceNo`, `direction`, `stopSequence`))");
        old.execSQL("CREATE TABLE `BusFav` (`stopCode` TEXT NOT NULL, `serviceNo` TEXT NOT NULL, PRIMARY KEY(`stopCode`, `serviceNo`))");
        // These old rows should not survive; the later checks show the bus tables are replaced
        // from the shipped files.
        old.execSQL("INSERT INTO BusStop VALUES ('99999', 'Old Rd', 'Old stop', 1.3, 103.8, '')");
        old.execSQL("INSERT INTO BusService VALUES ('99', 1, 'OLD', '99999', '99999', '')");
        // An empty service number marks a whole-stop favourite, as the final check shows.
        old.execSQL("INSERT INTO BusFav VALUES ('01012', '')");
        // Sets the schema version that the database layer reads to decide on migration.
        old.setVersion(16);
        old.close();

        // Running the application's startup again opens the old file and migrates it.
        app.onCreate();

        assertNull(db().stopDao().getByCode("99999"));
        assertNull(db().serviceDao().getService("99", 1));
        assertEquals(12, db().stopDao().count());
        assertEquals(28, db().routeDao().count());
        // The favourite row survives while the bus data is replaced.
        assertTrue(FavouriteStore.loadStopCodes().contains("01012"));
    }
}
