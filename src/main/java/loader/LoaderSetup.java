/*
 * Seeds the stop, service and route tables of the app database from CSV assets. Each table is
 * checked on its own with count(), so only the empty ones are read and inserted. readRows drops
 * the header and blank lines and splits each row on commas, and the columns are taken by fixed
 * index. A read failure becomes an IllegalStateException, and a bad number surfaces as a
 * NumberFormatException from initialize.
 */
package loader;

import android.content.Context;

import app.dravinia.BusRoute;
import app.dravinia.BusStop;
import app.dravinia.ServiceInfo;

import com.valmerix.bustime.MyApplication;
import com.valmerix.bustime.datamodel.AppDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the bus tables from the data files shipped in the app's assets (stops.csv, services.csv,
 * routes.csv: a header line, then comma-separated rows). Only empty tables are filled, so the
 * favourites and a loaded table are left alone.
 */
public class LoaderSetup {

    public static void initialize(Context context) {
        AppDatabase db = MyApplication.getDatabase();
        try {
            // A table that already has rows is never reread or topped up.
            if (db.stopDao().count() == 0) {
                List<BusStop> stops = new ArrayList<>();
                for (String[] f : readRows(context, "stops.csv")) {
                    stops.add(new BusStop(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]), f[5]));
                }
                // The whole file is parsed into the list before insertAll, so a parse error in any
                // row stops before anything from that file is inserted.
                db.stopDao().insertAll(stops);
            }
            if (db.serviceDao().count() == 0) {
                List<ServiceInfo> services = new ArrayList<>();
                for (String[] f : readRows(context, "services.csv")) {
                    services.add(new ServiceInfo(f[0], Integer.parseInt(f[1]), f[2], f[3], f[4], f[5]));
                }
                db.serviceDao().insertAll(services);
            }
            if (db.routeDao().count() == 0) {
                List<BusRoute> routes = new ArrayList<>();
                for (String[] f : readRows(context, "routes.csv")) {
                    // Fields are set one by one. Fields 6 to 11 are the first and last bus times
                    // for weekdays, Saturdays and Sundays, kept as text.
                    BusRoute route = new BusRoute();
                    route.serviceNo = f[0];
                    route.operator = f[1];
                    route.direction = Integer.parseInt(f[2]);
                    route.stopSequence = Integer.parseInt(f[3]);
                    route.stopCode = f[4];
                    route.distance = Double.parseDouble(f[5]);
                    route.wdFirstBus = f[6];
                    route.wdLastBus = f[7];
                    route.satFirstBus = f[8];
                    route.satLastBus = f[9];
                    route.sunFirstBus = f[10];
                    route.sunLastBus = f[11];
                    routes.add(route);
                }
                db.routeDao().insertAll(routes);
            }
        } catch (IOException e) {
            // Wrapping the IOException makes a missing or unreadable asset fail loudly instead of
            // leaving the tables empty.
            throw new IllegalStateException("Bus data files could not be read", e);
        }
    }

    private static List<String[]> readRows(Context context, String fileName) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            // On an empty file this returns null and the loop then adds no rows.
            reader.readLine(); // header
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    // A limit of -1 keeps trailing empty fields, so "a,b," gives three fields with
                    // f[2] equal to "". The default split would drop it and make the index lookups
                    // fail.
                    rows.add(line.split(",", -1));
                }
            }
        }
        return rows;
    }
}
