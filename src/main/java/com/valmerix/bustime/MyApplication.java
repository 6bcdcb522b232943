/*
 * Holds app-wide state behind a static instance that is set in onCreate: the Room database, a
 * location-enabled flag and a stop code waiting to be opened. onCreate sets up the dark mode
 * preference, builds the database with its migration chain and then sets up the loader and the ad
 * SDK. The static accessors read through the instance, so they work only after onCreate has run.
 */
package com.valmerix.bustime;

import android.app.Application;

import com.valmerix.bustime.datamodel.AppDatabase;
import com.valmerix.bustime.utils.PreferencesApp;
import com.facebook.ads.AudienceNetworkAds;

import loader.LoaderSetup;

import androidx.room.migration.Migration;

import androidx.room.Room;

public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate; before that, getInstance returns null and the other
     * static accessors would fail on it.
     */
    private static MyApplication instance;
    private AppDatabase database = null;
    /**
     * Starts true until MainActivity checks the permission state and updates it.
     */
    private boolean locationEnabled = true;
    /**
     * Set elsewhere and consumed by MainActivity.onResume, which opens the stop's arrivals and
     * resets this value to null.
     */
    private String pendingStopCode = null;

    private void initDatabase() {
        // The 8 to 9 step keeps existing rows and only adds the indicator column to BusStop.
        Migration m89 = new Migration(8, 9) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("ALTER TABLE BusStop ADD COLUMN indicator TEXT");
            }
        };
        // This step and most later ones empty the stop, route and service tables but keep their
        // schema, so that data has to be loaded again.
        Migration m910 = new Migration(9, 10) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DELETE FROM busservice");
            }
        };
        Migration m1011 = new Migration(10, 11) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DELETE FROM busservice");
            }
        };
        Migration m1112 = new Migration(11, 12) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DELETE FROM busservice");
            }
        };
        Migration m1213 = new Migration(12, 13) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DELETE FROM busservice");
            }
        };
        Migration m1314 = new Migration(13, 14) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DELETE FROM busservice");
            }
        };

        Migration m1415 = new Migration(14, 15) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DELETE FROM busservice");
            }
        };

        // The 15 to 16 step also recreates BusService with a composite key of serviceNo and
        // direction, so one service number can have a row for each direction.
        Migration m1516 = new Migration(15, 16) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DROP TABLE busservice");
                db.execSQL("CREATE TABLE IF NOT EXISTS `BusService` (`serviceNo` TEXT NOT NULL, `direction` INTEGER NOT NULL, `operator` TEXT, `origin` TEXT, `destination` TEXT, `loopDesc` TEXT, PRIMARY KEY(`serviceNo`, `direction`))");
            }
        };

        Migration m1617 = new Migration(16, 17) {
            @Override
            public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DELETE FROM busstop");
                db.execSQL("DELETE FROM busroute");
                db.execSQL("DELETE FROM busservice");
            }
        };

        // The migrations run in sequence, so a database at version 8 passes through each step up
        // to the target version. When no path exists, the destructive fallback recreates the
        // database and all data is lost. Queries are allowed on the main thread, which the
        // activities rely on for their synchronous stop lookups.
        database = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "database-name").allowMainThreadQueries()
                .addMigrations(m89, m910, m1011, m1112, m1213, m1314, m1415, m1516, m1617)
                .fallbackToDestructiveMigration().build();
        LoaderSetup.initialize(this);
    }

    public static AppDatabase getDatabase() {
        return getInstance().database;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static String getPendingStopCode() {
        return getInstance().pendingStopCode;
    }

    public static boolean isLocationEnabled() {
        return getInstance().locationEnabled;
    }

    public static void setLocationEnabled(boolean locationEnabled) {
        getInstance().locationEnabled = locationEnabled;
    }

    public static void setPendingStopCode( String stopCode) {
        getInstance().pendingStopCode = stopCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so the setup calls below can already use the static
        // accessors.
        instance = this;
        PreferencesApp pref = new PreferencesApp();
        pref.initDarkMode();
        initDatabase();
        AudienceNetworkAds.initialize(this);
    }
}
