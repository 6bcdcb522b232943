package app.dravinia;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sqlite.SqlStatement;
import storage.DeletionAdapter;
import storage.InsertionAdapter;
import storage.PooledQuery;
import storage.SqlDatabase;
import storageutil.CursorColumns;
import storageutil.QueryUtil;

/**
 * Table access built on the storage and sqlite helpers; every query runs through __db after
 * checkAccess.
 */
@SuppressWarnings("unchecked")
public final class BusFavDaoImpl implements BusFavDao {
  private final SqlDatabase __db;

  private final InsertionAdapter<BusFavourite> __insertionAdapterOfBusFavourite;

  private final DeletionAdapter<BusFavourite> __deletionAdapterOfBusFavourite;

  public BusFavDaoImpl(SqlDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE turns a repeated insert of the same key into an overwrite instead of a
    // failure.
    this.__insertionAdapterOfBusFavourite = new InsertionAdapter<BusFavourite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BusFav` (`stopCode`,`serviceNo`) VALUES (?,?)";
      }

      @Override
      public void bind(SqlStatement stmt, BusFavourite value) {
        // Null fields bind SQL NULL, and NULL never equals anything in the delete's WHERE clause.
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
    // The row must match on both stopCode and serviceNo to be deleted.
    this.__deletionAdapterOfBusFavourite = new DeletionAdapter<BusFavourite>(__db) {
      @Override
      public String createQuery() {
        // Deleting a pair that is not stored changes no rows and raises no error.
        return "DELETE FROM `BusFav` WHERE `stopCode` = ? AND `serviceNo` = ?";
      }

      @Override
      public void bind(SqlStatement stmt, BusFavourite value) {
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(BusFavourite fav) {
    __db.checkAccess();
    // A transaction wraps the single insert so it commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusFavourite.insert(fav);
      // If insert throws, this is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BusFavourite> getAll() {
    // Returns only whole-stop favourites: an empty serviceNo and a non-empty stopCode.
    final String _sql = "SELECT * FROM busfav WHERE serviceNo='' and stopCode<>''";
    // The 0 argument is the number of bind parameters; this SQL has none.
    final PooledQuery _statement = PooledQuery.acquire(_sql, 0);
    __db.checkAccess();
    final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * fixes no column order.
      final int _cursorIndexOfStopCode = CursorColumns.indexOf(_cursor, "stopCode");
      final int _cursorIndexOfServiceNo = CursorColumns.indexOf(_cursor, "serviceNo");
      // getCount sizes the list up front to match the number of rows.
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
      // The cursor is closed and the pooled statement is returned even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BusFavourite> find(String stopCode, String serviceNo) {
    // serviceNo is placeholder 1 and stopCode placeholder 2, the reverse of the parameter order.
    final String _sql = "SELECT * FROM busfav WHERE serviceNo=? and stopCode=?";
    final PooledQuery _statement = PooledQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and "=NULL" matches no rows, so a null search finds nothing.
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
    __db.checkAccess();
    final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStopCode = CursorColumns.indexOf(_cursor, "stopCode");
      final int _cursorIndexOfServiceNo = CursorColumns.indexOf(_cursor, "serviceNo");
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
    __db.checkAccess();
    // Same transaction pattern as insert.
    __db.beginTransaction();
    try {
      __deletionAdapterOfBusFavourite.handle(fav);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
