/*
 * Stores and reads favorite product SKUs in the favoriteProducts table through Room. The
 * constructor builds an insert adapter, a delete adapter and a delete-all statement, all bound to
 * the database passed in. Each write method runs its adapter inside a transaction. Each read
 * method runs a SELECT through a pooled RoomSQLiteQuery and turns every cursor row into a new
 * FavoriteProducts built from the sku column alone. Each read and write method first checks that
 * the calling thread is not inside a suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteProductsDaoImpl implements FavoriteProductsDao {
  public final RoomDatabase __db;

  /**
   * Writes one row per entity; INSERT OR REPLACE makes a row that clashes with an existing one on
   * a unique constraint replace it instead of failing.
   */
  public final EntityInsertionAdapter<FavoriteProducts> __insertionAdapterOfFavoriteProducts;

  public final EntityDeletionOrUpdateAdapter<FavoriteProducts> __deletionAdapterOfFavoriteProducts;

  /**
   * Reusable statement that empties the whole table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FavoriteProductsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteProducts = new EntityInsertionAdapter<FavoriteProducts>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favoriteProducts` (`sku`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteProducts value) {
        // A null sku is written as SQL NULL rather than passed to bindString.
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
    this.__deletionAdapterOfFavoriteProducts = new EntityDeletionOrUpdateAdapter<FavoriteProducts>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favoriteProducts` WHERE `sku` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteProducts value) {
        // With NULL bound, `sku = ?` is never true in SQL, so an entity with a null sku deletes
        // nothing.
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from favoriteProducts";
        return _query;
      }
    };
  }

  @Override
  public void insertFavorites(final List<FavoriteProducts> favoriteTitles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so if the third of three inserts throws,
      // endTransaction rolls back the first two and the table is unchanged.
      __insertionAdapterOfFavoriteProducts.insert(favoriteTitles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertFavorite(final FavoriteProducts favoriteTitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the SQLite row id of the written row, or -1 if no row was inserted.
      final long _result = __insertionAdapterOfFavoriteProducts.insertAndReturnId(favoriteTitle);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFavorite(final FavoriteProducts favoriteTitle) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows were removed, 0 when no row has that sku.
      _total += __deletionAdapterOfFavoriteProducts.handle(favoriteTitle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FavoriteProducts> getAllFavorites() {
    // Rows come back sorted by sku text, so "A10" comes before "A2" because '1' sorts before '2'.
    final String _sql = "SELECT * FROM favoriteProducts ORDER BY sku ASC";
    // Takes a query object from Room's shared pool with no bind arguments; it must go back through
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<FavoriteProducts> _result = new ArrayList<FavoriteProducts>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteProducts _item;
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        _item = new FavoriteProducts(_tmpSku);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query to the pool happen even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavoriteProducts> getFavoritesBySku(final String sku) {
    final String _sql = "SELECT * FROM favoriteProducts WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds NULL, which matches no row, so the result is then an empty list.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final List<FavoriteProducts> _result = new ArrayList<FavoriteProducts>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteProducts _item;
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        _item = new FavoriteProducts(_tmpSku);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Tells Room this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
