/*
 * Stores, removes and looks up ChangePaymentMethodDisallowed rows (a uid, an order id and a flag
 * kept as 0 or 1) through a Room database on the calling thread. The constructor builds an insert
 * adapter that replaces any row with the same uid and a delete adapter that matches on uid alone.
 * Insert and delete each wrap their adapter in a transaction, while the lookup by order id runs a
 * plain query and maps at most one row.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eldevex.oxxo_core.core.database.ChangePaymentMethodDisallowed;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChangePaymentMethodDisallowedDaoImpl implements ChangePaymentMethodDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ChangePaymentMethodDisallowed> __insertionAdapterOfChangePaymentMethodDisallowed;

  public final EntityDeletionOrUpdateAdapter<ChangePaymentMethodDisallowed> __deletionAdapterOfChangePaymentMethodDisallowed;

  public ChangePaymentMethodDisallowedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChangePaymentMethodDisallowed = new EntityInsertionAdapter<ChangePaymentMethodDisallowed>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, inserting an existing uid overwrites that row instead of
        // failing. The uid is bound as given, so a uid of 0 is stored as 0 and not generated.
        return "INSERT OR REPLACE INTO `ChangePaymentMethodDisallowed` (`uid`,`orderId`,`paymentMethodDisallowed`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChangePaymentMethodDisallowed entity) {
        stmt.bindLong(1, entity.getUid());
        if (entity.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getOrderId());
        }
        final int _tmp;
        // The flag is stored as an integer, true as 1 and false as 0. The lookup reverses this by
        // treating any non-zero value as true.
        _tmp = entity.getPaymentMethodDisallowed() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfChangePaymentMethodDisallowed = new EntityDeletionOrUpdateAdapter<ChangePaymentMethodDisallowed>(__db) {
      @Override
      public String createQuery() {
        // Only the uid is bound, so the entity's other fields play no part in choosing the row.
        return "DELETE FROM `ChangePaymentMethodDisallowed` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChangePaymentMethodDisallowed entity) {
        stmt.bindLong(1, entity.getUid());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed because every column is a long, a string or a boolean stored as an
    // integer.
    return Collections.emptyList();
  }

  @Override
  public long insertChangePaymentMethod(final ChangePaymentMethodDisallowed entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replacing row. If this throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back.
      final long _result = __insertionAdapterOfChangePaymentMethodDisallowed.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteChangePaymentMethod(final ChangePaymentMethodDisallowed entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows deleted: 0 when no row has that uid, 1 when one does.
      _total += __deletionAdapterOfChangePaymentMethodDisallowed.handle(entry);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChangePaymentMethodDisallowed getChangePaymentMethodByOrderId(final String order) {
    final String _sql = "SELECT * FROM ChangePaymentMethodDisallowed WHERE orderId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null order binds SQL NULL, and orderId == NULL is never true, so that call always returns
    // null.
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPaymentMethodDisallowed = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethodDisallowed");
      final ChangePaymentMethodDisallowed _result;
      // Only the first matching row is read, so if several rows share the order id, which one
      // returns is unspecified.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final boolean _tmpPaymentMethodDisallowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPaymentMethodDisallowed);
        _tmpPaymentMethodDisallowed = _tmp != 0;
        _result = new ChangePaymentMethodDisallowed(_tmpUid,_tmpOrderId,_tmpPaymentMethodDisallowed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query is handed
      // back.
      _cursor.close();
      _statement.release();
    }
  }
}
