package com.valmerix.bustime.datamodel;

import app.dravinia.BusFavDao;
import app.dravinia.BusRouteDao;
import app.dravinia.BusServiceDao;
import app.dravinia.BusStopDao;

import o0.u_2;

/**
 * Database with one accessor for each of the four tables; the implementation builds each one.
 */
public abstract class AppDatabase extends u_2 {
    public abstract BusFavDao favDao();
    public abstract BusRouteDao routeDao();
    public abstract BusServiceDao serviceDao();
    public abstract BusStopDao stopDao();
}
