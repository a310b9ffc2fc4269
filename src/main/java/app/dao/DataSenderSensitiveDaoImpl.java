/*
 * Persists and reads dataSenderSensitive rows through a Room database from Kotlin coroutines; each
 * row holds an integer uid and thirteen nullable text fields. The constructor prepares two
 * adapters that bind the same fourteen columns in the same order as their column lists: an insert
 * adapter that lets SQLite choose the uid when it is 0, and an update adapter keyed on uid. Each
 * public method hands its work to CoroutinesRoom.execute and delivers the result through the given
 * Continuation. The insert runs inside a transaction, and the two queries run with a cancellation
 * signal. Both queries map cursor columns by name into DataSenderSensitive objects, turning SQL
 * NULL into Java null.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eldevex.oxxo_core.core.database.DataSenderSensitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataSenderSensitiveDaoImpl implements DataSenderDao {
  // Shared by both adapters and all three methods: the adapters compile their statements against
  // it, and the queries open cursors on it.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DataSenderSensitive> __insertionAdapterOfDataSenderSensitive;

  // Although typed as a deletion-or-update adapter, this one issues an UPDATE and never deletes.
  public final EntityDeletionOrUpdateAdapter<DataSenderSensitive> __updateAdapterOfDataSenderSensitive;

  public DataSenderSensitiveDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataSenderSensitive = new EntityInsertionAdapter<DataSenderSensitive>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, which asks SQLite to assign the key itself,
        // while any other uid is kept as given. Combined with INSERT OR REPLACE, a non-zero uid
        // that already exists overwrites that row. For example, an entity with uid 0 is stored
        // under a new SQLite-chosen uid, which insertAndReturnId then returns as the rowid.
        return "INSERT OR REPLACE INTO `dataSenderSensitive` (`uid`,`idQr`,`name`,`lastName`,`motherLastName`,`codePostal`,`colony`,`street`,`number`,`state`,`city`,`numberINE`,`numberTelephone`,`numberInterior`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataSenderSensitive entity) {
        // Position 1 is the uid, and positions 2 to 14 follow the text columns in the order of the
        // column list. Each null field goes through bindNull, so bindString only ever receives
        // non-null values.
        stmt.bindLong(1, entity.getUid());
        if (entity.getIdQr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getIdQr());
        }
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        if (entity.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getLastName());
        }
        if (entity.getMotherLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getMotherLastName());
        }
        if (entity.getCodePostal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getCodePostal());
        }
        if (entity.getColony() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getColony());
        }
        if (entity.getStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getStreet());
        }
        if (entity.getNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getNumber());
        }
        if (entity.getState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getState());
        }
        if (entity.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getCity());
        }
        if (entity.getNumberINE() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getNumberINE());
        }
        if (entity.getNumberTelephone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getNumberTelephone());
        }
        if (entity.getNumberInterior() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getNumberInterior());
        }
      }
    };
    this.__updateAdapterOfDataSenderSensitive = new EntityDeletionOrUpdateAdapter<DataSenderSensitive>(__db) {
      @Override
      public String createQuery() {
        // All fourteen columns are written on the row whose uid matches. On a constraint
        // violation, OR ABORT stops the statement and undoes its changes.
        return "UPDATE OR ABORT `dataSenderSensitive` SET `uid` = ?,`idQr` = ?,`name` = ?,`lastName` = ?,`motherLastName` = ?,`codePostal` = ?,`colony` = ?,`street` = ?,`number` = ?,`state` = ?,`city` = ?,`numberINE` = ?,`numberTelephone` = ?,`numberInterior` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataSenderSensitive entity) {
        // Positions 1 to 14 repeat the insert binding exactly.
        stmt.bindLong(1, entity.getUid());
        if (entity.getIdQr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getIdQr());
        }
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        if (entity.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getLastName());
        }
        if (entity.getMotherLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getMotherLastName());
        }
        if (entity.getCodePostal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getCodePostal());
        }
        if (entity.getColony() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getColony());
        }
        if (entity.getStreet() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getStreet());
        }
        if (entity.getNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getNumber());
        }
        if (entity.getState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getState());
        }
        if (entity.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getCity());
        }
        if (entity.getNumberINE() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getNumberINE());
        }
        if (entity.getNumberTelephone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getNumberTelephone());
        }
        if (entity.getNumberInterior() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getNumberInterior());
        }
        // The uid is bound again at 15 for the WHERE clause. Because SET writes that same uid
        // back, an update can never move a row to a different uid.
        stmt.bindLong(15, entity.getUid());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column is an integer or text, so no type converter is involved.
    return Collections.emptyList();
  }

  @Override
  public Object insertDataSender(final DataSenderSensitive dataSender,
      Continuation<? super Long> continuation) {
    // Passing true makes Room run the Callable as a transactional suspending call. The Object
    // return is how a Kotlin suspend function appears from Java, and the Long itself is delivered
    // through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The result is the rowid SQLite reports for the new or replacing row. Commit happens
          // only if setTransactionSuccessful is reached; an exception here makes endTransaction in
          // finally roll back.
          long _result = __insertionAdapterOfDataSenderSensitive.insertAndReturnId(dataSender);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllDataSenders(
      Continuation<? super List<DataSenderSensitive>> continuation) {
    // This table name differs in case from the one in the adapters, which SQLite accepts because
    // table names are case-insensitive.
    final String _sql = "SELECT * FROM DataSenderSensitive";
    // Takes no bind arguments. The pooled query object is handed back by release in the Callable's
    // finally block, after the query has run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Handed to execute so that cancelling the calling coroutine can also cancel the running
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DataSenderSensitive>>() {
      @Override
      public List<DataSenderSensitive> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by name once, before the loop, so the mapping does not depend on
          // the column order of SELECT *. A missing column throws rather than reading the wrong
          // data.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIdQr = CursorUtil.getColumnIndexOrThrow(_cursor, "idQr");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMotherLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "motherLastName");
          final int _cursorIndexOfCodePostal = CursorUtil.getColumnIndexOrThrow(_cursor, "codePostal");
          final int _cursorIndexOfColony = CursorUtil.getColumnIndexOrThrow(_cursor, "colony");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfNumberINE = CursorUtil.getColumnIndexOrThrow(_cursor, "numberINE");
          final int _cursorIndexOfNumberTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "numberTelephone");
          final int _cursorIndexOfNumberInterior = CursorUtil.getColumnIndexOrThrow(_cursor, "numberInterior");
          // Sized from the row count. An empty table yields an empty list, never null.
          final List<DataSenderSensitive> _result = new ArrayList<DataSenderSensitive>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DataSenderSensitive _item;
            final int _tmpUid;
            // The uid is read with getInt and passed on as an int, matching the constructor's
            // first parameter.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpIdQr;
            // Each text column is checked with isNull before getString, so SQL NULL becomes Java
            // null explicitly; the same pattern repeats for all thirteen text fields.
            if (_cursor.isNull(_cursorIndexOfIdQr)) {
              _tmpIdQr = null;
            } else {
              _tmpIdQr = _cursor.getString(_cursorIndexOfIdQr);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpMotherLastName;
            if (_cursor.isNull(_cursorIndexOfMotherLastName)) {
              _tmpMotherLastName = null;
            } else {
              _tmpMotherLastName = _cursor.getString(_cursorIndexOfMotherLastName);
            }
            final String _tmpCodePostal;
            if (_cursor.isNull(_cursorIndexOfCodePostal)) {
              _tmpCodePostal = null;
            } else {
              _tmpCodePostal = _cursor.getString(_cursorIndexOfCodePostal);
            }
            final String _tmpColony;
            if (_cursor.isNull(_cursorIndexOfColony)) {
              _tmpColony = null;
            } else {
              _tmpColony = _cursor.getString(_cursorIndexOfColony);
            }
            final String _tmpStreet;
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpStreet = null;
            } else {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpNumberINE;
            if (_cursor.isNull(_cursorIndexOfNumberINE)) {
              _tmpNumberINE = null;
            } else {
              _tmpNumberINE = _cursor.getString(_cursorIndexOfNumberINE);
            }
            final String _tmpNumberTelephone;
            if (_cursor.isNull(_cursorIndexOfNumberTelephone)) {
              _tmpNumberTelephone = null;
            } else {
              _tmpNumberTelephone = _cursor.getString(_cursorIndexOfNumberTelephone);
            }
            final String _tmpNumberInterior;
            if (_cursor.isNull(_cursorIndexOfNumberInterior)) {
              _tmpNumberInterior = null;
            } else {
              _tmpNumberInterior = _cursor.getString(_cursorIndexOfNumberInterior);
            }
            // Arguments follow the column order uid, idQr, name through numberInterior. Swapping
            // two of these strings would still compile but would put values in the wrong fields.
            _item = new DataSenderSensitive(_tmpUid,_tmpIdQr,_tmpName,_tmpLastName,_tmpMotherLastName,_tmpCodePostal,_tmpColony,_tmpStreet,_tmpNumber,_tmpState,_tmpCity,_tmpNumberINE,_tmpNumberTelephone,_tmpNumberInterior);
            // One item is added per cursor row, in the order SQLite returns them, which this query
            // does not fix.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when mapping throws, so the cursor is closed and the pooled query is
          // released.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getDataSenderById(final String qr,
      Continuation<? super DataSenderSensitive> continuation) {
    // Same mapping as getAllDataSenders, but filtered to one idQr and producing a single entity
    // instead of a list.
    final String _sql = "SELECT * FROM DataSenderSensitive WHERE idQr == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null qr binds SQL NULL, and idQr == NULL is never true, so that call resolves to null even
    // if rows with a null idQr exist.
    if (qr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qr);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Read-only like the full scan, with its own cancellation signal created just above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DataSenderSensitive>() {
      @Override
      public DataSenderSensitive call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved by name here too, so a schema missing any of the fourteen
          // columns throws before any row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIdQr = CursorUtil.getColumnIndexOrThrow(_cursor, "idQr");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMotherLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "motherLastName");
          final int _cursorIndexOfCodePostal = CursorUtil.getColumnIndexOrThrow(_cursor, "codePostal");
          final int _cursorIndexOfColony = CursorUtil.getColumnIndexOrThrow(_cursor, "colony");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfNumberINE = CursorUtil.getColumnIndexOrThrow(_cursor, "numberINE");
          final int _cursorIndexOfNumberTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "numberTelephone");
          final int _cursorIndexOfNumberInterior = CursorUtil.getColumnIndexOrThrow(_cursor, "numberInterior");
          final DataSenderSensitive _result;
          // Only the first row is mapped. When several rows share an idQr, which one comes back
          // depends on SQLite's unspecified row order; no match gives null.
          if(_cursor.moveToFirst()) {
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpIdQr;
            if (_cursor.isNull(_cursorIndexOfIdQr)) {
              _tmpIdQr = null;
            } else {
              _tmpIdQr = _cursor.getString(_cursorIndexOfIdQr);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpMotherLastName;
            if (_cursor.isNull(_cursorIndexOfMotherLastName)) {
              _tmpMotherLastName = null;
            } else {
              _tmpMotherLastName = _cursor.getString(_cursorIndexOfMotherLastName);
            }
            final String _tmpCodePostal;
            if (_cursor.isNull(_cursorIndexOfCodePostal)) {
              _tmpCodePostal = null;
            } else {
              _tmpCodePostal = _cursor.getString(_cursorIndexOfCodePostal);
            }
            final String _tmpColony;
            if (_cursor.isNull(_cursorIndexOfColony)) {
              _tmpColony = null;
            } else {
              _tmpColony = _cursor.getString(_cursorIndexOfColony);
            }
            final String _tmpStreet;
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpStreet = null;
            } else {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpNumberINE;
            if (_cursor.isNull(_cursorIndexOfNumberINE)) {
              _tmpNumberINE = null;
            } else {
              _tmpNumberINE = _cursor.getString(_cursorIndexOfNumberINE);
            }
            final String _tmpNumberTelephone;
            if (_cursor.isNull(_cursorIndexOfNumberTelephone)) {
              _tmpNumberTelephone = null;
            } else {
              _tmpNumberTelephone = _cursor.getString(_cursorIndexOfNumberTelephone);
            }
            final String _tmpNumberInterior;
            if (_cursor.isNull(_cursorIndexOfNumberInterior)) {
              _tmpNumberInterior = null;
            } else {
              _tmpNumberInterior = _cursor.getString(_cursorIndexOfNumberInterior);
            }
            _result = new DataSenderSensitive(_tmpUid,_tmpIdQr,_tmpName,_tmpLastName,_tmpMotherLastName,_tmpCodePostal,_tmpColony,_tmpStreet,_tmpNumber,_tmpState,_tmpCity,_tmpNumberINE,_tmpNumberTelephone,_tmpNumberInterior);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing and releasing in finally keeps the cursor and pooled query from leaking when
          // mapping fails or the query is cancelled.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
