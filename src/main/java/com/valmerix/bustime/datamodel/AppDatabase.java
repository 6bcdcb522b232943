/*
 * Room database type with one accessor each for the favourite, route, service and stop DAOs,
 * implemented by AppDatabase_Impl.
 */
package com.valmerix.bustime.datamodel;

import app.dravinia.BusFavDao;
import app.dravinia.BusRouteDao;
import app.dravinia.BusServiceDao;
import app.dravinia.BusStopDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract BusFavDao busFavDao();
    public abstract BusRouteDao routeDao();
    public abstract BusServiceDao serviceDao();
    public abstract BusStopDao stopDao();
}
