/*
 * Room database for AppDatabase that creates its four DAOs lazily and defines the BusStop,
 * BusService, BusRoute and BusFav tables. It checks the file on disk against those tables whenever
 * the database opens. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops the
 * tables and records the identity hash in room_master_table. The delegate also forwards create,
 * open and destructive-migration events to any registered callbacks. onOpen stores the database
 * and starts the InvalidationTracker, which watches the same four tables. clearAllTables empties
 * them in one transaction and then compacts the file.
 */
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

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The four DAO fields are volatile so a DAO built under the lock is fully visible to threads
   * that read it without locking.
   */
  private volatile BusStopDao _busStopDao;

  private volatile BusRouteDao _busRouteDao;

  private volatile BusServiceDao _busServiceDao;

  private volatile BusFavDao _busFavDao;

  /**
   * Double-checked creation: the first read skips the lock once the DAO exists. The second read
   * inside the lock means two threads racing on first use still build only one BusFavDaoImpl.
   */
  @Override
  public BusFavDao busFavDao() {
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

  /**
   * Same lazy, single-instance creation as busFavDao, for routes.
   */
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

  /**
   * Same lazy, single-instance creation, for services.
   */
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

  /**
   * Same lazy, single-instance creation, for stops.
   */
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
  public void clearAllTables() {
    // Room rejects this call on the main thread because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction. If any execSQL throws, setTransactionSuccessful is
      // skipped and none of the deletes are committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BusStop`");
      _db.execSQL("DELETE FROM `BusService`");
      _db.execSQL("DELETE FROM `BusRoute`");
      _db.execSQL("DELETE FROM `BusFav`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded. The checkpoint moves write-ahead log pages into
      // the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views, so only the four named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BusStop","BusService","BusRoute","BusFav");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // 17 is the schema version passed to the callback; raising it without the schema changing to
    // match will make the check in onValidateSchema fail.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // BusStop has one row per stopCode. BusService is keyed by service number and direction,
        // so each direction of a service is its own row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BusStop` (`stopCode` TEXT NOT NULL, `roadName` TEXT, `description` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `indicator` TEXT, PRIMARY KEY(`stopCode`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `BusService` (`serviceNo` TEXT NOT NULL, `direction` INTEGER NOT NULL, `operator` TEXT, `origin` TEXT, `destination` TEXT, `loopDesc` TEXT, PRIMARY KEY(`serviceNo`, `direction`))");
        // BusRoute is keyed by service, direction and stopSequence, giving one row per stop
        // position along each direction of a service.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BusRoute` (`serviceNo` TEXT NOT NULL, `operator` TEXT, `direction` INTEGER NOT NULL, `stopSequence` INTEGER NOT NULL, `stopCode` TEXT, `distance` REAL NOT NULL, `WD_FirstBus` TEXT, `WD_LastBus` TEXT, `SAT_FirstBus` TEXT, `SAT_LastBus` TEXT, `SUN_FirstBus` TEXT, `SUN_LastBus` TEXT, PRIMARY KEY(`serviceNo`, `direction`, `stopSequence`))");
        // BusFav pairs a stop with a service, so one stop can be a favourite for several services
        // while a repeated pair is rejected by the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BusFav` (`stopCode` TEXT NOT NULL, `serviceNo` TEXT NOT NULL, PRIMARY KEY(`stopCode`, `serviceNo`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash string passed to the RoomOpenHelper
        // constructor below; Room compares the stored value on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ae5289ccfd531cdf0ae1b623fc0ea93')");
      }

      @Override
      public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Drops all four tables, then tells each registered callback that a destructive migration
        // happened.
        db.execSQL("DROP TABLE IF EXISTS `BusStop`");
        db.execSQL("DROP TABLE IF EXISTS `BusService`");
        db.execSQL("DROP TABLE IF EXISTS `BusRoute`");
        db.execSQL("DROP TABLE IF EXISTS `BusFav`");
        // mCallbacks is null when no callbacks were registered, so each loop over it is guarded.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The database is stored first, so the tracker set up next and the callbacks after it see
        // a fully open database.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Runs before the schema check in onValidateSchema.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Each table check builds the expected columns with name, SQL type, not-null flag and
        // primary-key position (0 means not in the key). It reads the actual table with
        // TableInfo.read, and the first table that differs fails validation.
        final HashMap<String, TableInfo.Column> _columnsBusStop = new HashMap<String, TableInfo.Column>(6);
        _columnsBusStop.put("stopCode", new TableInfo.Column("stopCode", "TEXT", true, 1, null, 1));
        _columnsBusStop.put("roadName", new TableInfo.Column("roadName", "TEXT", false, 0, null, 1));
        _columnsBusStop.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsBusStop.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsBusStop.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsBusStop.put("indicator", new TableInfo.Column("indicator", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusStop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusStop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusStop = new TableInfo("BusStop", _columnsBusStop, _foreignKeysBusStop, _indicesBusStop);
        final TableInfo _existingBusStop = TableInfo.read(db, "BusStop");
        // If an installed file's BusStop lacked the indicator column, this comparison fails and
        // the result carries both the expected and the found table descriptions.
        if (! _infoBusStop.equals(_existingBusStop)) {
          return new RoomOpenHelper.ValidationResult(false, "BusStop(com.valmerix.bustime.datamodel.BusStop).\n"
                  + " Expected:\n" + _infoBusStop + "\n"
                  + " Found:\n" + _existingBusStop);
        }
        final HashMap<String, TableInfo.Column> _columnsBusService = new HashMap<String, TableInfo.Column>(6);
        _columnsBusService.put("serviceNo", new TableInfo.Column("serviceNo", "TEXT", true, 1, null, 1));
        _columnsBusService.put("direction", new TableInfo.Column("direction", "INTEGER", true, 2, null, 1));
        _columnsBusService.put("operator", new TableInfo.Column("operator", "TEXT", false, 0, null, 1));
        _columnsBusService.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, 1));
        _columnsBusService.put("destination", new TableInfo.Column("destination", "TEXT", false, 0, null, 1));
        _columnsBusService.put("loopDesc", new TableInfo.Column("loopDesc", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusService = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusService = new TableInfo("BusService", _columnsBusService, _foreignKeysBusService, _indicesBusService);
        final TableInfo _existingBusService = TableInfo.read(db, "BusService");
        if (! _infoBusService.equals(_existingBusService)) {
          return new RoomOpenHelper.ValidationResult(false, "BusService(com.valmerix.bustime.datamodel.BusService).\n"
                  + " Expected:\n" + _infoBusService + "\n"
                  + " Found:\n" + _existingBusService);
        }
        final HashMap<String, TableInfo.Column> _columnsBusRoute = new HashMap<String, TableInfo.Column>(12);
        _columnsBusRoute.put("serviceNo", new TableInfo.Column("serviceNo", "TEXT", true, 1, null, 1));
        _columnsBusRoute.put("operator", new TableInfo.Column("operator", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("direction", new TableInfo.Column("direction", "INTEGER", true, 2, null, 1));
        // Key positions 1, 2 and 3 for serviceNo, direction and stopSequence match the order in
        // BusRoute's PRIMARY KEY clause.
        _columnsBusRoute.put("stopSequence", new TableInfo.Column("stopSequence", "INTEGER", true, 3, null, 1));
        _columnsBusRoute.put("stopCode", new TableInfo.Column("stopCode", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsBusRoute.put("WD_FirstBus", new TableInfo.Column("WD_FirstBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("WD_LastBus", new TableInfo.Column("WD_LastBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SAT_FirstBus", new TableInfo.Column("SAT_FirstBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SAT_LastBus", new TableInfo.Column("SAT_LastBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SUN_FirstBus", new TableInfo.Column("SUN_FirstBus", "TEXT", false, 0, null, 1));
        _columnsBusRoute.put("SUN_LastBus", new TableInfo.Column("SUN_LastBus", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusRoute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusRoute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusRoute = new TableInfo("BusRoute", _columnsBusRoute, _foreignKeysBusRoute, _indicesBusRoute);
        final TableInfo _existingBusRoute = TableInfo.read(db, "BusRoute");
        if (! _infoBusRoute.equals(_existingBusRoute)) {
          return new RoomOpenHelper.ValidationResult(false, "BusRoute(com.valmerix.bustime.datamodel.BusRoute).\n"
                  + " Expected:\n" + _infoBusRoute + "\n"
                  + " Found:\n" + _existingBusRoute);
        }
        final HashMap<String, TableInfo.Column> _columnsBusFav = new HashMap<String, TableInfo.Column>(2);
        _columnsBusFav.put("stopCode", new TableInfo.Column("stopCode", "TEXT", true, 1, null, 1));
        _columnsBusFav.put("serviceNo", new TableInfo.Column("serviceNo", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusFav = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusFav = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusFav = new TableInfo("BusFav", _columnsBusFav, _foreignKeysBusFav, _indicesBusFav);
        final TableInfo _existingBusFav = TableInfo.read(db, "BusFav");
        if (! _infoBusFav.equals(_existingBusFav)) {
          return new RoomOpenHelper.ValidationResult(false, "BusFav(com.valmerix.bustime.datamodel.BusFav).\n"
                  + " Expected:\n" + _infoBusFav + "\n"
                  + " Found:\n" + _existingBusFav);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2ae5289ccfd531cdf0ae1b623fc0ea93", "84bc853aa248d2bae0e74ccce4fc68a1");
    // The SQLite helper uses the configured database name and this callback; the configured
    // factory decides which helper implementation opens the file.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs, so Room can check
    // that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BusStopDao.class, BusStopDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BusServiceDao.class, BusServiceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BusRouteDao.class, BusRouteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BusFavDao.class, BusFavDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
