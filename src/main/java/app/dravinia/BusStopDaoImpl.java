/*
 * Stores and reads BusStop rows through Room. insertAll writes a whole list in one transaction
 * through an insert-or-replace adapter. Each query acquires a RoomSQLiteQuery, binds its arguments
 * and hands it to readStops, which turns every cursor row into a BusStop and then closes the
 * cursor and releases the statement. The entity field landmark is written to and read from the
 * table column indicator, so the two names must stay paired in both the insert and the read.
 */
package app.dravinia;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * BusStop table access in the same generated style as the other DAOs; the column indicator is
 * read into the field landmark.
 */
@SuppressWarnings("unchecked")
public final class BusStopDaoImpl implements BusStopDao {
  /**
   * The database every statement and transaction here runs on.
   */
  private final RoomDatabase __db;

  /**
   * Built once with its SQL and reused for every row that insertAll passes in.
   */
  private final EntityInsertionAdapter<BusStop> __insertionAdapterOfBusStop;

  public BusStopDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusStop = new EntityInsertionAdapter<BusStop>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing one on a unique key replaces that
        // row instead of failing the insert.
        return "INSERT OR REPLACE INTO `BusStop` (`stopCode`,`roadName`,`description`,`latitude`,`longitude`,`indicator`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusStop value) {
        // Placeholder positions follow the column order of the INSERT: 1 stopCode, 2 roadName, 3
        // description, 4 latitude, 5 longitude, 6 indicator. A null string is bound as SQL NULL.
        if (value.stopCode == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.stopCode);
        }
        if (value.roadName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roadName);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        // Latitude and longitude are primitive doubles, so they need no null branch.
        stmt.bindDouble(4, value.latitude);
        stmt.bindDouble(5, value.longitude);
        // landmark fills the sixth placeholder, which is the indicator column.
        if (value.landmark == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.landmark);
        }
      }
    };
  }

  /**
   * No type converters are needed, because every bound field is a String or a double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(List<BusStop> stops) {
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the batch back, so either every stop is stored or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusStop.insert(stops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The pattern is used with SQL LIKE on the code, the description and the road name, so callers
   * supply wildcards such as "%".
   */
  @Override
  public List<BusStop> search(String str) {
    final String _sql = "SELECT * FROM busstop WHERE stopCode LIKE ? OR description LIKE ? OR roadName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The same pattern fills all three placeholders. A null pattern binds NULL, and LIKE NULL is
    // never true, so the result is then an empty list.
    for (int _argIndex = 1; _argIndex <= 3; _argIndex++) {
      if (str == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, str);
      }
    }
    return readStops(_statement);
  }

  @Override
  public BusStop getByCode(String stopCode) {
    final String _sql = "SELECT * FROM busstop WHERE stopCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (stopCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, stopCode);
    }
    final List<BusStop> _result = readStops(_statement);
    // readStops returns every matching row. Only the first is kept, and the result is null when no
    // stop has this code.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM busstop";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the 0 branch only covers a cursor that comes back
      // empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The statement goes back to Room's pool on release and must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BusStop> getAll() {
    final String _sql = "SELECT * FROM busstop";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readStops(_statement);
  }

  private List<BusStop> readStops(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name, and the lookup throws if the column is absent
      // from the result.
      final int _cursorIndexOfStopCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopCode");
      final int _cursorIndexOfRoadName = CursorUtil.getColumnIndexOrThrow(_cursor, "roadName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // The landmark value comes from the indicator column.
      final int _cursorIndexOfLandmark = CursorUtil.getColumnIndexOrThrow(_cursor, "indicator");
      // The list is sized to the cursor's row count up front.
      final List<BusStop> _result = new ArrayList<BusStop>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpStopCode = _cursor.isNull(_cursorIndexOfStopCode) ? null : _cursor.getString(_cursorIndexOfStopCode);
        final String _tmpRoadName = _cursor.isNull(_cursorIndexOfRoadName) ? null : _cursor.getString(_cursorIndexOfRoadName);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        // The coordinates are read as plain doubles, with no null check.
        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLandmark = _cursor.isNull(_cursorIndexOfLandmark) ? null : _cursor.getString(_cursorIndexOfLandmark);
        _result.add(new BusStop(_tmpStopCode,_tmpRoadName,_tmpDescription,_tmpLatitude,_tmpLongitude,_tmpLandmark));
      }
      return _result;
    } finally {
      // The cursor and statement are freed even when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
