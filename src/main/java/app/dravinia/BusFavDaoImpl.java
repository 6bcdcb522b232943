/*
 * Keeps favourites as rows of the BusFav table, each a stop code paired with a service number. The
 * two write methods hand a BusFavourite to an adapter built once in the constructor, which binds
 * its two fields to a prepared statement inside a transaction of its own. The two read methods
 * acquire a pooled query, bind their arguments, turn each cursor row into a new BusFavourite, and
 * close the cursor and release the query in a finally block. A whole-stop favourite is stored with
 * an empty service number, and getAll returns only rows of that kind.
 */
package app.dravinia;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Table access built on Room and its SupportSQLite statements; every query runs through __db after
 * assertNotSuspendingTransaction.
 */
@SuppressWarnings("unchecked")
public final class BusFavDaoImpl implements BusFavDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; its query text and bind order are fixed in the
   * constructor.
   */
  private final EntityInsertionAdapter<BusFavourite> __insertionAdapterOfBusFavourite;

  private final EntityDeletionOrUpdateAdapter<BusFavourite> __deletionAdapterOfBusFavourite;

  public BusFavDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusFavourite = new EntityInsertionAdapter<BusFavourite>(__db) {
      @Override
      public String createQuery() {
        // A new row that clashes with an existing key replaces that row, so saving the same
        // favourite twice raises no error.
        return "INSERT OR REPLACE INTO `BusFav` (`stopCode`,`serviceNo`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusFavourite value) {
        // A null field is bound as SQL NULL rather than passed to bindString; positions 1 and 2
        // follow the column list of the query above.
        if (value.stopCode == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.stopCode);
        }
        if (value.serviceNo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serviceNo);
        }
      }
    };
    this.__deletionAdapterOfBusFavourite = new EntityDeletionOrUpdateAdapter<BusFavourite>(__db) {
      @Override
      public String createQuery() {
        // Both columns must match; a null field binds NULL, and since NULL = NULL is not true in
        // SQL, a favourite with a null field deletes no row.
        return "DELETE FROM `BusFav` WHERE `stopCode` = ? AND `serviceNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusFavourite value) {
        if (value.stopCode == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.stopCode);
        }
        if (value.serviceNo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serviceNo);
        }
      }
    };
  }

  /**
   * Every column here is a plain string, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(BusFavourite fav) {
    // Runs before the transaction opens, as in every method of this class.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is never reached and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusFavourite.insert(fav);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BusFavourite> getAll() {
    // Keeps only whole-stop favourites: with rows ("12345","") and ("12345","10") only the first
    // is returned; a NULL serviceNo does not match '' either.
    final String _sql = "SELECT * FROM busfav WHERE serviceNo='' and stopCode<>''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; this throws if the table has
      // no such column.
      final int _cursorIndexOfStopCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopCode");
      final int _cursorIndexOfServiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceNo");
      // The row count is known up front, so the list is sized to it.
      final List<BusFavourite> _result = new ArrayList<BusFavourite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusFavourite _item;
        final String _tmpStopCode;
        if (_cursor.isNull(_cursorIndexOfStopCode)) {
          _tmpStopCode = null;
        } else {
          _tmpStopCode = _cursor.getString(_cursorIndexOfStopCode);
        }
        final String _tmpServiceNo;
        if (_cursor.isNull(_cursorIndexOfServiceNo)) {
          _tmpServiceNo = null;
        } else {
          _tmpServiceNo = _cursor.getString(_cursorIndexOfServiceNo);
        }
        _item = new BusFavourite(_tmpStopCode,_tmpServiceNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on failure, so the cursor is closed and the pooled query is handed
      // back either way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BusFavourite> find(String stopCode, String serviceNo) {
    // Placeholder 1 is serviceNo and 2 is stopCode, the reverse of the method's argument order, so
    // the binds below follow the SQL.
    final String _sql = "SELECT * FROM busfav WHERE serviceNo=? and stopCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and serviceNo=NULL matches nothing, so a null argument gives an
    // empty list.
    if (serviceNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceNo);
    }
    _argIndex = 2;
    if (stopCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stopCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStopCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopCode");
      final int _cursorIndexOfServiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceNo");
      final List<BusFavourite> _result = new ArrayList<BusFavourite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusFavourite _item;
        final String _tmpStopCode;
        if (_cursor.isNull(_cursorIndexOfStopCode)) {
          _tmpStopCode = null;
        } else {
          _tmpStopCode = _cursor.getString(_cursorIndexOfStopCode);
        }
        final String _tmpServiceNo;
        if (_cursor.isNull(_cursorIndexOfServiceNo)) {
          _tmpServiceNo = null;
        } else {
          _tmpServiceNo = _cursor.getString(_cursorIndexOfServiceNo);
        }
        _item = new BusFavourite(_tmpStopCode,_tmpServiceNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(BusFavourite fav) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row matched by the adapter's two-column query, inside a transaction that is
      // rolled back if it throws.
      __deletionAdapterOfBusFavourite.handle(fav);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
