/*
 * Stores one BusService row per service and direction, and reads them back with stop descriptions
 * in place of stop codes. insertAll writes the list through an adapter built in the constructor,
 * inside one transaction. The three lookups share one select list that joins busstop twice, once
 * for the origin and once for the destination, and read its six columns by position into
 * ServiceInfo. A single-service lookup returns null when no row matches; the list lookups return
 * an empty list. Each read closes its cursor and releases its pooled query in finally.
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
public final class BusServiceDaoImpl implements BusServiceDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused; it binds the six ServiceInfo fields in the order of its column list.
   */
  private final EntityInsertionAdapter<ServiceInfo> __insertionAdapterOfServiceInfo;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BusServiceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceInfo = new EntityInsertionAdapter<ServiceInfo>(__db) {
      @Override
      public String createQuery() {
        // Bind positions 1 to 6 follow this column order; an existing row that clashes with a key
        // is replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `BusService` (`serviceNo`,`direction`,`operator`,`origin`,`destination`,`loopDesc`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceInfo value) {
        if (value.serviceNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.serviceNo);
        }
        // direction is a primitive, so it is always bound and never stored as NULL from here.
        stmt.bindLong(2, value.direction);
        if (value.operator == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.operator);
        }
        if (value.origin == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.origin);
        }
        if (value.destination == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.destination);
        }
        if (value.loopDesc == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.loopDesc);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM busservice";
        return _query;
      }
    };
  }

  /**
   * All columns are strings or integers, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(List<ServiceInfo> services) {
    // One transaction for the whole list: a failure on any row rolls back every row; an empty list
    // commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceInfo.insert(services);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ServiceInfo getService(String serviceNo, int direction) {
    // origin and destination are stored as stop codes, but the two joins swap them for busstop
    // descriptions under the same names, so the ServiceInfo returned holds descriptions, not the
    // codes insertAll wrote; a service whose origin or destination code has no busstop row is not
    // found.
    final String _sql = "SELECT serviceNo,direction,operator,s1.description as origin,s2.description as destination,loopDesc FROM busservice JOIN busstop s1 on origin=s1.stopCode JOIN busstop s2 on destination=s2.stopCode WHERE serviceNo=? and direction=?";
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
      final ServiceInfo _result;
      // Only the first row is used; with no match the result is null, so callers must check for
      // null.
      if (_cursor.moveToFirst()) {
        final String _tmpServiceNo;
        if (_cursor.isNull(0)) {
          _tmpServiceNo = null;
        } else {
          _tmpServiceNo = _cursor.getString(0);
        }
        final int _tmpDirection;
        // direction is a primitive and is read without a NULL check.
        _tmpDirection = _cursor.getInt(1);
        final String _tmpOperator;
        if (_cursor.isNull(2)) {
          _tmpOperator = null;
        } else {
          _tmpOperator = _cursor.getString(2);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(3)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(3);
        }
        final String _tmpDestination;
        if (_cursor.isNull(4)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(4);
        }
        final String _tmpLoopDesc;
        if (_cursor.isNull(5)) {
          _tmpLoopDesc = null;
        } else {
          _tmpLoopDesc = _cursor.getString(5);
        }
        // Values go to the constructor in select-list order, positions 0 to 5.
        _result = new ServiceInfo(_tmpServiceNo,_tmpDirection,_tmpOperator,_tmpOrigin,_tmpDestination,_tmpLoopDesc);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ServiceInfo> getAllServices() {
    // Same select list and joins as getService with no WHERE, so every direction of every service
    // whose end stops are in busstop is listed.
    final String _sql = "SELECT serviceNo,direction,operator,s1.description as origin,s2.description as destination,loopDesc FROM busservice JOIN busstop s1 on origin=s1.stopCode JOIN busstop s2 on destination=s2.stopCode";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row count is known up front, so the list is sized to it.
      final List<ServiceInfo> _result = new ArrayList<ServiceInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ServiceInfo _item;
        final String _tmpServiceNo;
        if (_cursor.isNull(0)) {
          _tmpServiceNo = null;
        } else {
          _tmpServiceNo = _cursor.getString(0);
        }
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(1);
        final String _tmpOperator;
        if (_cursor.isNull(2)) {
          _tmpOperator = null;
        } else {
          _tmpOperator = _cursor.getString(2);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(3)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(3);
        }
        final String _tmpDestination;
        if (_cursor.isNull(4)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(4);
        }
        final String _tmpLoopDesc;
        if (_cursor.isNull(5)) {
          _tmpLoopDesc = null;
        } else {
          _tmpLoopDesc = _cursor.getString(5);
        }
        _item = new ServiceInfo(_tmpServiceNo,_tmpDirection,_tmpOperator,_tmpOrigin,_tmpDestination,_tmpLoopDesc);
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
    // COUNT(*) counts stored rows, joins aside, so services missing from getAllServices are still
    // counted here.
    final String _sql = "SELECT COUNT(*) FROM busservice";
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

  @Override
  public List<ServiceInfo> searchServices(String serviceNoPattern) {
    // The pattern is bound as given, so the caller supplies wildcards: "1%" matches "10" and
    // "12A"; a null pattern gives LIKE NULL and so no rows.
    final String _sql = "SELECT serviceNo,direction,operator,s1.description as origin,s2.description as destination,loopDesc FROM busservice JOIN busstop s1 on origin=s1.stopCode JOIN busstop s2 on destination=s2.stopCode WHERE serviceNo like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serviceNoPattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceNoPattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ServiceInfo> _result = new ArrayList<ServiceInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ServiceInfo _item;
        final String _tmpServiceNo;
        if (_cursor.isNull(0)) {
          _tmpServiceNo = null;
        } else {
          _tmpServiceNo = _cursor.getString(0);
        }
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(1);
        final String _tmpOperator;
        if (_cursor.isNull(2)) {
          _tmpOperator = null;
        } else {
          _tmpOperator = _cursor.getString(2);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(3)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(3);
        }
        final String _tmpDestination;
        if (_cursor.isNull(4)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(4);
        }
        final String _tmpLoopDesc;
        if (_cursor.isNull(5)) {
          _tmpLoopDesc = null;
        } else {
          _tmpLoopDesc = _cursor.getString(5);
        }
        _item = new ServiceInfo(_tmpServiceNo,_tmpDirection,_tmpOperator,_tmpOrigin,_tmpDestination,_tmpLoopDesc);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on failure, closing the cursor and handing the pooled query back.
      _cursor.close();
      _statement.release();
    }
  }
}
