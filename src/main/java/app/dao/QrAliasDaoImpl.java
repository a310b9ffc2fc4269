/*
 * Stores, deletes and reads QRAlias records in the QrAlias table through Room. The constructor
 * builds a nine-column insert adapter and a reusable delete-by-alias statement. Inserts and
 * deletes each run inside their own transaction. The two reads bind their argument into a pooled
 * RoomSQLiteQuery, resolve all nine column indexes once, and rebuild QRAlias objects field by
 * field. Text columns map to String, accountNumber and iv map to byte arrays, and type maps to
 * int; SQL NULL becomes Java null for every column except type. Each read and write method first
 * checks that it is not inside a suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eldevex.oxxo_core.quick_payments.model.QRAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QrAliasDaoImpl implements QrAliasDao {
  public final RoomDatabase __db;

  /**
   * Writes every QRAlias field; with INSERT OR REPLACE, a row that clashes with an existing one on
   * a unique constraint is replaced rather than rejected.
   */
  public final EntityInsertionAdapter<QRAlias> __insertionAdapterOfQRAlias;

  /**
   * One compiled DELETE kept for reuse; acquire hands it out and release takes it back.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteQrAlias;

  public QrAliasDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQRAlias = new EntityInsertionAdapter<QRAlias>(__db) {
      @Override
      public String createQuery() {
        // The indexes in bind follow this column order, 1 for type through 9 for iv, so the two
        // must change together.
        return "INSERT OR REPLACE INTO `QrAlias` (`type`,`alias`,`accountNumber`,`idProvider`,`providerName`,`providerCompany`,`providerImage`,`userPhoneNumber`,`iv`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRAlias value) {
        // type is a primitive int, so it is always bound, widened to long, with no null branch.
        stmt.bindLong(1, value.getType());
        if (value.getAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlias());
        }
        if (value.getAccountNumber() == null) {
          stmt.bindNull(3);
        } else {
          // accountNumber is stored as a BLOB from a byte array, not as text.
          stmt.bindBlob(3, value.getAccountNumber());
        }
        if (value.getIdProvider() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdProvider());
        }
        if (value.getProviderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProviderName());
        }
        if (value.getProviderCompany() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProviderCompany());
        }
        if (value.getProviderImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProviderImage());
        }
        if (value.getUserPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserPhoneNumber());
        }
        if (value.getIv() == null) {
          stmt.bindNull(9);
        } else {
          // Like accountNumber, iv is bound as raw bytes.
          stmt.bindBlob(9, value.getIv());
        }
      }
    };
    this.__preparedStmtOfDeleteQrAlias = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QrAlias WHERE alias = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertQrAlias(final QRAlias qrAlias) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the row id of the written row, or -1 if no row was inserted.
      final long _result = __insertionAdapterOfQRAlias.insertAndReturnId(qrAlias);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQrAlias(final String aliasName) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and handed back in the finally
    // block only after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQrAlias.acquire();
    int _argIndex = 1;
    // A null alias binds NULL, which `alias = ?` never matches, so the call then deletes nothing
    // and returns 0.
    if (aliasName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aliasName);
    }
    __db.beginTransaction();
    try {
      // Number of rows removed: 0 when no row has that alias, more than 1 if several rows share
      // it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQrAlias.release(_stmt);
    }
  }

  @Override
  public List<QRAlias> getQrAliasesByType(final int type) {
    // Sorted by alias text in descending order, so aliases "home" and "work" come back as "work",
    // then "home".
    final String _sql = "SELECT * FROM QrAlias WHERE type = ? ORDER BY alias DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All nine indexes are resolved by name once, before iterating; a missing column throws here
      // instead of inside the loop.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
      final int _cursorIndexOfIdProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "idProvider");
      final int _cursorIndexOfProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "providerName");
      final int _cursorIndexOfProviderCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "providerCompany");
      final int _cursorIndexOfProviderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "providerImage");
      final int _cursorIndexOfUserPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "userPhoneNumber");
      final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
      // Presized to the row count; a type with no rows gives an empty list, not null.
      final List<QRAlias> _result = new ArrayList<QRAlias>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QRAlias _item;
        final int _tmpType;
        // type is read straight as an int, while the other eight columns go through an isNull
        // check first.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpAlias;
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _tmpAlias = null;
        } else {
          _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        }
        final byte[] _tmpAccountNumber;
        if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
          _tmpAccountNumber = null;
        } else {
          // BLOB columns come back as byte arrays through getBlob.
          _tmpAccountNumber = _cursor.getBlob(_cursorIndexOfAccountNumber);
        }
        final String _tmpIdProvider;
        if (_cursor.isNull(_cursorIndexOfIdProvider)) {
          _tmpIdProvider = null;
        } else {
          _tmpIdProvider = _cursor.getString(_cursorIndexOfIdProvider);
        }
        final String _tmpProviderName;
        if (_cursor.isNull(_cursorIndexOfProviderName)) {
          _tmpProviderName = null;
        } else {
          _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        }
        final String _tmpProviderCompany;
        if (_cursor.isNull(_cursorIndexOfProviderCompany)) {
          _tmpProviderCompany = null;
        } else {
          _tmpProviderCompany = _cursor.getString(_cursorIndexOfProviderCompany);
        }
        final String _tmpProviderImage;
        if (_cursor.isNull(_cursorIndexOfProviderImage)) {
          _tmpProviderImage = null;
        } else {
          _tmpProviderImage = _cursor.getString(_cursorIndexOfProviderImage);
        }
        final String _tmpUserPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUserPhoneNumber)) {
          _tmpUserPhoneNumber = null;
        } else {
          _tmpUserPhoneNumber = _cursor.getString(_cursorIndexOfUserPhoneNumber);
        }
        final byte[] _tmpIv;
        if (_cursor.isNull(_cursorIndexOfIv)) {
          _tmpIv = null;
        } else {
          _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
        }
        // Arguments follow the same column order the insert uses.
        _item = new QRAlias(_tmpType,_tmpAlias,_tmpAccountNumber,_tmpIdProvider,_tmpProviderName,_tmpProviderCompany,_tmpProviderImage,_tmpUserPhoneNumber,_tmpIv);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QRAlias getQrAliasByAlias(final String aliasName) {
    final String _sql = "SELECT * FROM QrAlias WHERE alias = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null alias binds NULL, which matches no row, so the method then returns null.
    if (aliasName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aliasName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
      final int _cursorIndexOfIdProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "idProvider");
      final int _cursorIndexOfProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "providerName");
      final int _cursorIndexOfProviderCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "providerCompany");
      final int _cursorIndexOfProviderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "providerImage");
      final int _cursorIndexOfUserPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "userPhoneNumber");
      final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
      final QRAlias _result;
      // Only the first row is read; with no ORDER BY, which row that is among several sharing the
      // alias is not fixed by SQL.
      if(_cursor.moveToFirst()) {
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpAlias;
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _tmpAlias = null;
        } else {
          _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        }
        final byte[] _tmpAccountNumber;
        if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
          _tmpAccountNumber = null;
        } else {
          _tmpAccountNumber = _cursor.getBlob(_cursorIndexOfAccountNumber);
        }
        final String _tmpIdProvider;
        if (_cursor.isNull(_cursorIndexOfIdProvider)) {
          _tmpIdProvider = null;
        } else {
          _tmpIdProvider = _cursor.getString(_cursorIndexOfIdProvider);
        }
        final String _tmpProviderName;
        if (_cursor.isNull(_cursorIndexOfProviderName)) {
          _tmpProviderName = null;
        } else {
          _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        }
        final String _tmpProviderCompany;
        if (_cursor.isNull(_cursorIndexOfProviderCompany)) {
          _tmpProviderCompany = null;
        } else {
          _tmpProviderCompany = _cursor.getString(_cursorIndexOfProviderCompany);
        }
        final String _tmpProviderImage;
        if (_cursor.isNull(_cursorIndexOfProviderImage)) {
          _tmpProviderImage = null;
        } else {
          _tmpProviderImage = _cursor.getString(_cursorIndexOfProviderImage);
        }
        final String _tmpUserPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUserPhoneNumber)) {
          _tmpUserPhoneNumber = null;
        } else {
          _tmpUserPhoneNumber = _cursor.getString(_cursorIndexOfUserPhoneNumber);
        }
        final byte[] _tmpIv;
        if (_cursor.isNull(_cursorIndexOfIv)) {
          _tmpIv = null;
        } else {
          _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
        }
        _result = new QRAlias(_tmpType,_tmpAlias,_tmpAccountNumber,_tmpIdProvider,_tmpProviderName,_tmpProviderCompany,_tmpProviderImage,_tmpUserPhoneNumber,_tmpIv);
      } else {
        // No matching row yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since strings, ints and byte arrays map to SQLite types
    // directly.
    return Collections.emptyList();
  }
}
