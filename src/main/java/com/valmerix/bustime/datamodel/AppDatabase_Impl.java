package com.valmerix.bustime.datamodel;

import app.dravinia.BusFavDao;
import app.dravinia.BusFavDaoImpl;
import app.dravinia.BusRouteDao;
import app.dravinia.BusRouteDaoImpl;
import app.dravinia.BusServiceDao;
import app.dravinia.BusServiceDaoImpl;
import app.dravinia.BusStopDao;
import app.dravinia.BusStopDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o0.o_2;
import o0.u_2;
import o0.w_2;

/**
 * Builds the schema, checks the stored tables against it and hands out one instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile BusStopDao _busStopDao;

  private volatile BusRouteDao _busRouteDao;

  private volatile BusServiceDao _busServiceDao;

  private volatile BusFavDao _busFavDao;

  /**
   * Double-checked lazy creation: the volatile field makes the fast unlocked read see a fully
   * built DAO, and the lock makes sure only one instance is made. The other three accessors follow
   * the same pattern.
   */
  @Override
  public BusFavDao favDao() {
    if (_busFavDao != null) {
      return _busFavDao;
    } else {
      synchronized(this) {
        if(_busFavDao == null) {
          _busFavDao = new BusFavDaoImpl(this);
        }
        return _busFavDao;
      }
    }
  }

  @Override
  public BusRouteDao routeDao() {
    if (_busRouteDao != null) {
      return _busRouteDao;
    } else {
      synchronized(this) {
        if(_busRouteDao == null) {
          _busRouteDao = new BusRouteDaoImpl(this);
        }
        return _busRouteDao;
      }
    }
  }

  @Override
  public BusServiceDao serviceDao() {
    if (_busServiceDao != null) {
      return _busServiceDao;
    } else {
      synchronized(this) {
        if(_busServiceDao == null) {
          _busServiceDao = new BusServiceDaoImpl(this);
        }
        return _busServiceDao;
      }
    }
  }

  @Override
  public BusStopDao stopDao() {
    if (_busStopDao != null) {
      return _busStopDao;
    } else {
      synchronized(this) {
        if(_busStopDao == null) {
          _busStopDao = new BusStopDaoImpl(this);
        }
        return _busStopDao;
      }
    }
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the four tables watched for changes; no shadow tables or views are used.
    return new o_2(this, _shadowTablesMap, _viewTables, "BusStop","BusService","BusRoute","BusFav");
  }

  @Override
  protected s0.k_2 h(final o0.f_2 config) {
    // 17 is the schema version passed to the callback; raising it without the schema changing to
    // match will make the check in g fail.
    final w_2 _openCallback = new w_2(config, new w_2.b_2(17) {
      @Override
      public void a(final s0.j_2 db) {
        // BusStop is keyed by stopCode alone, so each code is one row and latitude and longitude
        // may not be null.
        db.A("CREATE TABLE IF NOT EXISTS `BusStop` (`stopCode` TEXT NOT NULL, `roadName` TEXT, `description` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `indicator` TEXT, PRIMARY KEY(`stopCode`))");
        db.A("CREATE TABLE IF NOT EXISTS `BusService` (`serviceNo` TEXT NOT NULL, `direction` INTEGER NOT NULL, `operator` TEXT, `origin` TEXT, `destination` TEXT, `loopDesc` TEXT, PRIMARY KEY(`serviceNo`, `direction`))");
        // A route row is keyed by service, direction and stop position; stopCode itself may be
        // null.
        db.A("CREATE TABLE IF NOT EXISTS `BusRoute` (`serviceNo` TEXT NOT NULL, `operator` TEXT, `direction` INTEGER NOT NULL, `stopSequence` INTEGER NOT NULL, `stopCode` TEXT, `distance` REAL NOT NULL, `WD_FirstBus` TEXT, `WD_LastBus` TEXT, `SAT_FirstBus` TEXT, `SAT_LastBus` TEXT, `SUN_FirstBus` TEXT, `SUN_LastBus` TEXT, PRIMARY KEY(`serviceNo`, `direction`, `stopSequence`))");
        // The composite key lets one stop hold several favourite services but rules out a
        // duplicate pair.
        db.A("CREATE TABLE IF NOT EXISTS `BusFav` (`stopCode` TEXT NOT NULL, `serviceNo` TEXT NOT NULL, PRIMARY KEY(`stopCode`, `serviceNo`))");
        db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here must equal the first hash passed below, or the stored
        // schema is treated as changed.
        db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ae5289ccfd531cdf0ae1b623fc0ea93')");
      }

      @Override
      public void b(final s0.j_2 db) {
        // Drops all four tables and then tells each registered callback, in order; the list may be
        // null when none were registered.
        db.A("DROP TABLE IF EXISTS `BusStop`");
        db.A("DROP TABLE IF EXISTS `BusService`");
        db.A("DROP TABLE IF EXISTS `BusRoute`");
        db.A("DROP TABLE IF EXISTS `BusFav`");
        if (AppDatabase_Impl.this.h_4 != null) {
          final int _size = AppDatabase_Impl.this.h_4.size();
          for (int _i = 0; _i < _size; _i++) {
            ((u_2.b_2) AppDatabase_Impl.this.h_4.get(_i)).b(db);
          }
        }
      }

      @Override
      public void c(final s0.j_2 db) {
        if (AppDatabase_Impl.this.h_4 != null) {
          final int _size = AppDatabase_Impl.this.h_4.size();
          for (int _i = 0; _i < _size; _i++) {
            ((u_2.b_2) AppDatabase_Impl.this.h_4.get(_i)).a(db);
          }
        }
      }

      @Override
      public void d(final s0.j_2 db) {
        // The opened database is stored before the base-class step and before callbacks run, so
        // they all see it as open.
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.u(db);
        if (AppDatabase_Impl.this.h_4 != null) {
          final int _size = AppDatabase_Impl.this.h_4.size();
          for (int _i = 0; _i < _size; _i++) {
            ((u_2.b_2) AppDatabase_Impl.this.h_4.get(_i)).c(db);
          }
        }
      }

      @Override
      public void e(final s0.j_2 db) {
      }

      @Override
      public void f(final s0.j_2 db) {
        // Runs before the schema check in g.
        q0.b_2.a(db);
      }

      // Compares each table, in order, with what the database really holds and stops at the first
      // mismatch, returning both versions in the message. Column entries give name, type, not-null
      // and position in the primary key, with 0 meaning not in the key; for example direction in
      // BusService is 2, the second key column.
      @Override
      public w_2.c_2 g(final s0.j_2 db) {
        final HashMap<String, q0.d_2.a_2> _columnsBusStop = new HashMap<String, q0.d_2.a_2>(6);
        _columnsBusStop.put("stopCode", new q0.d_2.a_2("stopCode", "TEXT", true, 1, null, 1));
        _columnsBusStop.put("roadName", new q0.d_2.a_2("roadName", "TEXT", false, 0, null, 1));
        _columnsBusStop.put("description", new q0.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsBusStop.put("latitude", new q0.d_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsBusStop.put("longitude", new q0.d_2.a_2("longitude", "REAL", true, 0, null, 1));
        _columnsBusStop.put("indicator", new q0.d_2.a_2("indicator", "TEXT", false, 0, null, 1));
        final HashSet<q0.d_2.c_2> _foreignKeysBusStop = new HashSet<q0.d_2.c_2>(0);
        final HashSet<q0.d_2.e_2> _indicesBusStop = new HashSet<q0.d_2.e_2>(0);
        final q0.d_2 _infoBusStop = new q0.d_2("BusStop", _columnsBusStop, _foreignKeysBusStop, _indicesBusStop);
        final q0.d_2 _existingBusStop = q0.d_2.a(db, "BusStop");
        if (! _infoBusStop.equals(_existingBusStop)) {
          return new w_2.c_2(false, "BusStop(com.valmerix.bustime.datamodel.BusStop).\n"
                  + " Expected:\n" + _infoBusStop + "\n"
                  + " Found:\n" + _existingBusStop);
        }
        final HashMap<String, q0.d_2.a_2> _columnsBusService = new HashMap<String, q0.d_2.a_2>(6);
        _columnsBusService.put("serviceNo", new q0.d_2.a_2("serviceNo", "TEXT", true, 1, null, 1));
        _columnsBusService.put("direction", new q0.d_2.a_2("direction", "INTEGER", true, 2, null, 1));
        _columnsBusService.put("operator", new q0.d_2.a_2("operator", "TEXT", false, 0, null, 1));
        _columnsBusService.put("origin", new q0.d_2.a_2("origin", "TEXT", false, 0, null, 1));
        _columnsBusService.put("destination", new q0.d_2.a_2("destination", "TEXT", false, 0, null, 1));
        _columnsBusService.put("loopDesc", new q0.d_2.a_2("loopDesc", "TEXT", false, 0, null, 1));
        final HashSet<q0.d_2.c_2> _foreignKeysBusService = new HashSet<q0.d_2.c_2>(0);
        final HashSet<q0.d_2.e_2> _indicesBusService = new HashSet<q0.d_2.e_2>(0);
        final q0.d_2 _infoBusService = new q0.d_2("BusService", _columnsBusService, _foreignKeysBusService, _indicesBusService);
        final q0.d_2 _existingBusService = q0.d_2.a(db, "BusService");
        if (! _infoBusService.equals(_existingBusService)) {
          return new w_2.c_2(false, "BusService(com.valmerix.bustime.datamodel.BusService).\n"
                  + " Expected:\n" + _infoBusService + "\n"
                  + " Found:\n" + _existingBusService);
        }
        final HashMap<String, q0.d_2.a_2> _columnsBusRoute = new HashMap<String, q0.d_2.a_2>(12);
        _columnsBusRoute.put("serviceNo", new q0.d_2.a_2("serviceNo", "TEXT", true, 1, null, 1));
        _columnsBusRoute.put("operator", new q0.d_2.a_2("operator", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("direction", new q0.d_2.a_2("direction", "INTEGER", true, 2, null, 1));
        _columnsBusRoute.put("stopSequence", new q0.d_2.a_2("stopSequence", "INTEGER", true, 3, null, 1));
        _columnsBusRoute.put("stopCode", new q0.d_2.a_2("stopCode", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("distance", new q0.d_2.a_2("distance", "REAL", true, 0, null, 1));
        _columnsBusRoute.put("WD_FirstBus", new q0.d_2.a_2("WD_FirstBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("WD_LastBus", new q0.d_2.a_2("WD_LastBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SAT_FirstBus", new q0.d_2.a_2("SAT_FirstBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SAT_LastBus", new q0.d_2.a_2("SAT_LastBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SUN_FirstBus", new q0.d_2.a_2("SUN_FirstBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SUN_LastBus", new q0.d_2.a_2("SUN_LastBus", "TEXT", false, 0, null, 1));
        final HashSet<q0.d_2.c_2> _foreignKeysBusRoute = new HashSet<q0.d_2.c_2>(0);
        final HashSet<q0.d_2.e_2> _indicesBusRoute = new HashSet<q0.d_2.e_2>(0);
        final q0.d_2 _infoBusRoute = new q0.d_2("BusRoute", _columnsBusRoute, _foreignKeysBusRoute, _indicesBusRoute);
        final q0.d_2 _existingBusRoute = q0.d_2.a(db, "BusRoute");
        if (! _infoBusRoute.equals(_existingBusRoute)) {
          return new w_2.c_2(false, "BusRoute(com.valmerix.bustime.datamodel.BusRoute).\n"
                  + " Expected:\n" + _infoBusRoute + "\n"
                  + " Found:\n" + _existingBusRoute);
        }
        final HashMap<String, q0.d_2.a_2> _columnsBusFav = new HashMap<String, q0.d_2.a_2>(2);
        _columnsBusFav.put("stopCode", new q0.d_2.a_2("stopCode", "TEXT", true, 1, null, 1));
        _columnsBusFav.put("serviceNo", new q0.d_2.a_2("serviceNo", "TEXT", true, 2, null, 1));
        final HashSet<q0.d_2.c_2> _foreignKeysBusFav = new HashSet<q0.d_2.c_2>(0);
        final HashSet<q0.d_2.e_2> _indicesBusFav = new HashSet<q0.d_2.e_2>(0);
        final q0.d_2 _infoBusFav = new q0.d_2("BusFav", _columnsBusFav, _foreignKeysBusFav, _indicesBusFav);
        final q0.d_2 _existingBusFav = q0.d_2.a(db, "BusFav");
        if (! _infoBusFav.equals(_existingBusFav)) {
          return new w_2.c_2(false, "BusFav(com.valmerix.bustime.datamodel.BusFav).\n"
                  + " Expected:\n" + _infoBusFav + "\n"
                  + " Found:\n" + _existingBusFav);
        }
        // Only reached when all four tables match.
        return new w_2.c_2(true, null);
      }
    }, "2ae5289ccfd531cdf0ae1b623fc0ea93", "84bc853aa248d2bae0e74ccce4fc68a1");
    // Helper takes its settings from the config and uses the callback above for create, open and
    // check.
    final s0.k_2.b_2 _sqliteConfig = s0.k_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final s0.k_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<p0.a_2> j(
      Map<Class<Object>, Object> autoMigrationSpecs) {
    // No automatic migrations are set up.
    return Arrays.asList();
  }

  @Override
  public Set<Class<Object>> o() {
    return new HashSet<Class<Object>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    // Each DAO lists the type converters it needs; the lists come from the implementations.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BusStopDao.class, BusStopDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BusServiceDao.class, BusServiceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BusRouteDao.class, BusRouteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BusFavDao.class, BusFavDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
