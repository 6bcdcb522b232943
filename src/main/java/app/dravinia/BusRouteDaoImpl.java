/*
 * Stores and reads the stops each bus service calls at, one row per service, direction and stop
 * position. insertAll writes the whole list through an adapter built in the constructor, inside
 * one transaction. The read methods acquire a pooled query, bind arguments, read columns by
 * position, and close the cursor and release the query in finally. getRoute joins each route row
 * to its stop row so the caller gets names and coordinates along with distance.
 */
package app.dravinia;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class BusRouteDaoImpl implements BusRouteDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused; it binds the twelve BusRoute fields in the order of its column list.
   */
  private final EntityInsertionAdapter<BusRoute> __insertionAdapterOfBusRoute;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BusRouteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusRoute = new EntityInsertionAdapter<BusRoute>(__db) {
      @Override
      public String createQuery() {
        // Bind positions 1 to 12 below must follow this column order exactly; an existing row that
        // clashes with a key is replaced.
        return "INSERT OR REPLACE INTO `BusRoute` (`serviceNo`,`operator`,`direction`,`stopSequence`,`stopCode`,`distance`,`WD_FirstBus`,`WD_LastBus`,`SAT_FirstBus`,`SAT_LastBus`,`SUN_FirstBus`,`SUN_LastBus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusRoute value) {
        if (value.serviceNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.serviceNo);
        }
        if (value.operator == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.operator);
        }
        // direction, stopSequence and distance are primitives, so they are always bound and never
        // stored as NULL from here.
        stmt.bindLong(3, value.direction);
        stmt.bindLong(4, value.stopSequence);
        if (value.stopCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.stopCode);
        }
        stmt.bindDouble(6, value.distance);
        // Each of the six timetable strings is bound as NULL when the field is null.
        if (value.wdFirstBus == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.wdFirstBus);
        }
        if (value.wdLastBus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.wdLastBus);
        }
        if (value.satFirstBus == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.satFirstBus);
        }
        if (value.satLastBus == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.satLastBus);
        }
        if (value.sunFirstBus == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.sunFirstBus);
        }
        if (value.sunLastBus == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sunLastBus);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM busroute";
        return _query;
      }
    };
  }

  /**
   * Every column maps to a string or a number, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(List<BusRoute> routes) {
    // The whole list goes in one transaction: if any row fails, endTransaction rolls back all of
    // them; an empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusRoute.insert(routes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RouteStop> getRoute(String serviceNo, int direction) {
    // The inner join drops route rows whose stopCode has no busstop row; rows come out in
    // stopSequence order, and the six columns are read by position 0 to 5, so the select list and
    // the reads must stay in step.
    final String _sql = "SELECT busroute.stopCode,distance,roadName,description,latitude,longitude FROM busroute JOIN busstop on busroute.stopCode=busstop.stopCode WHERE serviceNo=? and direction=? order by stopSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (serviceNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceNo);
    }
    _argIndex = 2;
    // direction is bound as a long to match the integer column.
    _statement.bindLong(_argIndex, direction);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RouteStop> _result = new ArrayList<RouteStop>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RouteStop _item;
        _item = new RouteStop();
        // Text columns are checked for NULL; distance, latitude and longitude go into primitive
        // fields and are read without a check.
        if (_cursor.isNull(0)) {
          _item.stopCode = null;
        } else {
          _item.stopCode = _cursor.getString(0);
        }
        _item.distance = _cursor.getDouble(1);
        if (_cursor.isNull(2)) {
          _item.roadName = null;
        } else {
          _item.roadName = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(3);
        }
        _item.latitude = _cursor.getDouble(4);
        _item.longitude = _cursor.getDouble(5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getServiceNumbers(String stopCode) {
    // No DISTINCT: if service "10" passes this stop in both directions, "10" appears twice in the
    // list.
    final String _sql = "SELECT serviceNo FROM busroute WHERE stopCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stopCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stopCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(*) returns one row; the zero branch below covers a cursor that has none.
    final String _sql = "SELECT COUNT(*) FROM busroute";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
