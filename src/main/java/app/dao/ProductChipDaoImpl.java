/*
 * Stores and reads products and chips in a Room-managed SQLite database, implementing ProductDao
 * over two tables, `products` and `chips`. The constructor builds an insertion adapter and a
 * deletion adapter for each entity, plus two shared delete statements for chips, all bound to the
 * one RoomDatabase kept in __db. Each write method asserts it is not inside a suspending
 * transaction, runs its statement between beginTransaction and endTransaction, and returns a row
 * id or an affected-row count. Reads map each cursor row onto Product or Chips column by column.
 * They do this either synchronously, as a coroutine call, or as LiveData that re-runs when the
 * watched table changes.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eldevex.oxxo_core.delivery.products.model.Chips;
import com.eldevex.oxxo_core.delivery.products.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The adapters and shared statements are created once in the constructor and reused by every call,
 * so they stay tied to the database passed in for the life of the instance.
 */
public final class ProductChipDaoImpl implements ProductDao {
  /**
   * The single database that every adapter, statement and query here runs against; its transaction
   * methods bracket each write.
   */
  public final RoomDatabase __db;

  /**
   * Used by insertProducts and insertProduct; its SQL and bind step must agree on the order of all
   * twenty columns.
   */
  public final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  /**
   * Used only by insertChip; the id placeholder goes through nullif so that a zero id becomes
   * NULL.
   */
  public final EntityInsertionAdapter<Chips> __insertionAdapterOfChips;

  /**
   * Matches rows by sku alone, so only the sku of the Product passed in affects which rows go;
   * used by deleteProduct and deleteProducts.
   */
  public final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  /**
   * Matches rows by id alone; used by deleteChips, which may remove many chips at once.
   */
  public final EntityDeletionOrUpdateAdapter<Chips> __deletionAdapterOfChips;

  /**
   * Prepared delete reused across deleteChipById calls: each call acquires it, binds the id and
   * releases it in finally.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteChipById;

  /**
   * Prepared delete reused across deleteChipByName calls, with the same acquire, bind and release
   * cycle.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteChipByName;

  public ProductChipDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes on a unique or primary key overwrite the
        // stored row instead of failing. The twenty placeholders are filled by position in bind,
        // so the column list here and the bind indices must change together.
        return "INSERT OR REPLACE INTO `products` (`sku`,`name`,`id`,`price`,`short_description`,`image`,`age_restriction`,`restricted`,`inStock`,`priceOffer`,`discount`,`quantity`,`max_per_order`,`image_cart`,`variant`,`lowStock`,`car_selected`,`stockAmount`,`maxAmount`,`mixAndMatch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Product value) {
        if (value.getSku() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSku());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getId());
        }
        // Numeric columns such as price are bound without a null branch; a price of 1999 is
        // written as the long 1999.
        statement.bindLong(4, value.getPrice());
        if (value.getShort_description() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getShort_description());
        }
        if (value.getImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getImage());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read paths turn
        // any non-zero value back into true.
        _tmp = value.getAge_restriction() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getRestricted() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getInStock() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        statement.bindLong(10, value.getPriceOffer());
        statement.bindLong(11, value.getDiscount());
        statement.bindLong(12, value.getQuantity());
        statement.bindLong(13, value.getMax_per_order());
        if (value.getImage_cart() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getImage_cart());
        }
        if (value.getVariant() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getVariant());
        }
        // lowStock is a nullable Boolean with three states: null binds NULL, true binds 1 and
        // false binds 0. The readers map NULL back to null, not false, so the three states survive
        // a round trip.
        final Integer _tmp_3;
        if (value.getLowStock() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getLowStock() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        if (value.getCar_selected() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getCar_selected());
        }
        // stockAmount is a plain count bound as a long, like price.
        statement.bindLong(18, value.getStockAmount());
        final int _tmp_4;
        // maxAmount is read as a boolean here, so it is stored as 1 or 0 like the other flags.
        _tmp_4 = value.getMaxAmount() ? 1 : 0;
        statement.bindLong(19, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getMixAndMatch() ? 1 : 0;
        statement.bindLong(20, _tmp_5);
      }
    };
    this.__insertionAdapterOfChips = new EntityInsertionAdapter<Chips>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a chip whose id is 0 gets its key from
        // SQLite. Any other id is written as given, and with OR REPLACE a chip whose id is 7
        // overwrites the stored chip 7.
        return "INSERT OR REPLACE INTO `chips` (`id`,`wordchip`,`name`,`type`,`idType`,`idParent`,`nameParent`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Chips value) {
        // The id is always bound, even when it is 0; the SQL's nullif does the conversion, not
        // Java.
        statement.bindLong(1, value.getId());
        if (value.getWordchip() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getWordchip());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getType());
        }
        if (value.getIdType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIdType());
        }
        if (value.getIdParent() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getIdParent());
        }
        if (value.getNameParent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getNameParent());
        }
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // A null sku binds NULL, and `sku = NULL` is never true in SQL, so such a delete removes
        // nothing and reports 0.
        return "DELETE FROM `products` WHERE `sku` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Product value) {
        if (value.getSku() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSku());
        }
      }
    };
    this.__deletionAdapterOfChips = new EntityDeletionOrUpdateAdapter<Chips>(__db) {
      @Override
      public String createQuery() {
        // Only the chip's id is used, so the other fields of the Chips passed in may differ from
        // the stored row.
        return "DELETE FROM `chips` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Chips value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteChipById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A plain equality on id; the parentheses around the placeholder do not change the match.
        final String _query = "DELETE FROM chips WHERE id = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChipByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every chip with that exact name, not just the first one.
        final String _query = "DELETE FROM chips WHERE name = (?)";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction. Either every product is stored, or an exception
   * skips setTransactionSuccessful and endTransaction rolls back all of them. An empty list runs
   * an empty transaction.
   */
  @Override
  public void insertProducts(final List<Product> list) {
    // Fails fast if the calling thread is inside a coroutine (suspending) transaction, where this
    // blocking write must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(list);
      // Marking success before endTransaction is what commits; an exception before this line
      // leaves it unmarked, so the writes are rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction is in finally so the transaction is always closed, whether the insert
      // committed or threw.
      __db.endTransaction();
    }
  }

  @Override
  public long insertProduct(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProduct.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertChip(final Chips chips) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChips.insertAndReturnId(chips);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteProduct(final Product product) {
    __db.assertNotSuspendingTransaction();
    // The count starts at 0 and takes the adapter's result, so an exception leaves nothing
    // returned and the transaction rolls back.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteProducts(final List<Product> list) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfProduct.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteProductsNotIn(final List<String> skus) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM products WHERE sku NOT IN (");
    final int _inputSize = skus.size();
    // Appends the comma-separated question marks; with a size of 3 the SQL ends in `(?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on each call because its placeholder count depends on the
    // list size, unlike the shared statements built in the constructor.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : skus) {
      // A null element binds NULL. Because `x NOT IN (..., NULL)` is never true in SQL, such a
      // list deletes no rows at all.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction begins; only the execution is inside it, and it is
    // committed or rolled back as a unit.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteChipById(final int id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared prepared delete; it must be paired with the release in finally
    // so that later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChipById.acquire();
    int _argIndex = 1;
    // The int id is widened to a long for binding; id 42 binds 42.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it stays out of the pool until the
      // transaction has finished.
      __preparedStmtOfDeleteChipById.release(_stmt);
    }
  }

  @Override
  public int deleteChipByName(final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChipByName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChipByName.release(_stmt);
    }
  }

  @Override
  public int deleteChips(final List<Chips> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _result = __deletionAdapterOfChips.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Product getProductBySku(final String sku) {
    final String _sql = "SELECT * FROM products WHERE sku = ?";
    // Takes a pooled query object sized for one argument; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // The assertion runs after binding but before any database access, so a misuse fails before
    // the query touches SQLite.
    __db.assertNotSuspendingTransaction();
    // false asks for no copied cursor and null passes no cancellation signal, so this query cannot
    // be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfAgeRestriction = CursorUtil.getColumnIndexOrThrow(_cursor, "age_restriction");
      final int _cursorIndexOfRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "restricted");
      final int _cursorIndexOfInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "inStock");
      final int _cursorIndexOfPriceOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "priceOffer");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfMaxPerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "max_per_order");
      final int _cursorIndexOfImageCart = CursorUtil.getColumnIndexOrThrow(_cursor, "image_cart");
      final int _cursorIndexOfVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "variant");
      final int _cursorIndexOfLowStock = CursorUtil.getColumnIndexOrThrow(_cursor, "lowStock");
      final int _cursorIndexOfCarSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "car_selected");
      final int _cursorIndexOfStockAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "stockAmount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmount");
      final int _cursorIndexOfMixAndMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "mixAndMatch");
      final Product _result;
      // Only the first row is mapped; if several rows shared a sku, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        _result.setSku(_tmpSku);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpPrice;
        // Integer columns are read with getInt and no null check, mirroring how they were bound.
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpShort_description;
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShort_description = null;
        } else {
          _tmpShort_description = _cursor.getString(_cursorIndexOfShortDescription);
        }
        _result.setShort_description(_tmpShort_description);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        final boolean _tmpAge_restriction;
        final int _tmp;
        // Any non-zero stored value reads as true: 1 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfAgeRestriction);
        _tmpAge_restriction = _tmp != 0;
        _result.setAge_restriction(_tmpAge_restriction);
        final boolean _tmpRestricted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRestricted);
        _tmpRestricted = _tmp_1 != 0;
        _result.setRestricted(_tmpRestricted);
        final boolean _tmpInStock;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfInStock);
        _tmpInStock = _tmp_2 != 0;
        _result.setInStock(_tmpInStock);
        final int _tmpPriceOffer;
        _tmpPriceOffer = _cursor.getInt(_cursorIndexOfPriceOffer);
        _result.setPriceOffer(_tmpPriceOffer);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        _result.setDiscount(_tmpDiscount);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _result.setQuantity(_tmpQuantity);
        final int _tmpMax_per_order;
        _tmpMax_per_order = _cursor.getInt(_cursorIndexOfMaxPerOrder);
        _result.setMax_per_order(_tmpMax_per_order);
        final String _tmpImage_cart;
        if (_cursor.isNull(_cursorIndexOfImageCart)) {
          _tmpImage_cart = null;
        } else {
          _tmpImage_cart = _cursor.getString(_cursorIndexOfImageCart);
        }
        _result.setImage_cart(_tmpImage_cart);
        final String _tmpVariant;
        if (_cursor.isNull(_cursorIndexOfVariant)) {
          _tmpVariant = null;
        } else {
          _tmpVariant = _cursor.getString(_cursorIndexOfVariant);
        }
        _result.setVariant(_tmpVariant);
        final Boolean _tmpLowStock;
        final Integer _tmp_3;
        // lowStock keeps its three states: SQL NULL becomes null, 0 becomes false and any other
        // value becomes true.
        if (_cursor.isNull(_cursorIndexOfLowStock)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfLowStock);
        }
        if (_tmp_3 == null) {
          _tmpLowStock = null;
        } else {
          _tmpLowStock = _tmp_3 != 0;
        }
        _result.setLowStock(_tmpLowStock);
        final String _tmpCar_selected;
        if (_cursor.isNull(_cursorIndexOfCarSelected)) {
          _tmpCar_selected = null;
        } else {
          _tmpCar_selected = _cursor.getString(_cursorIndexOfCarSelected);
        }
        _result.setCar_selected(_tmpCar_selected);
        final int _tmpStockAmount;
        _tmpStockAmount = _cursor.getInt(_cursorIndexOfStockAmount);
        _result.setStockAmount(_tmpStockAmount);
        final boolean _tmpMaxAmount;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaxAmount);
        _tmpMaxAmount = _tmp_4 != 0;
        _result.setMaxAmount(_tmpMaxAmount);
        final boolean _tmpMixAndMatch;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMixAndMatch);
        _tmpMixAndMatch = _tmp_5 != 0;
        _result.setMixAndMatch(_tmpMixAndMatch);
      } else {
        // No matching sku gives a null Product, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both steps run even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getProductQuantity(final String sku) {
    final String _sql = "SELECT quantity FROM products WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // 0 when no product has this sku
      final int _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is the only selected column, quantity; a stored quantity of 5 returns 5.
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
  public LiveData<List<Chips>> getChipsLive() {
    final String _sql = "SELECT * FROM chips ORDER BY id DESC";
    // The query object is acquired once and shared by every re-run, so it is released in finalize,
    // not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the `chips` table is watched; the false flag runs each refresh outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chips"}, false, new Callable<List<Chips>>() {
      @Override
      public List<Chips> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordchip = CursorUtil.getColumnIndexOrThrow(_cursor, "wordchip");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
          final int _cursorIndexOfIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "idParent");
          final int _cursorIndexOfNameParent = CursorUtil.getColumnIndexOrThrow(_cursor, "nameParent");
          // The list is presized to the cursor's row count so that adding rows does not resize it.
          final List<Chips> _result = new ArrayList<Chips>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Chips _item;
            final int _tmpId;
            // id is read with getInt and no null branch, matching the constructor's int parameter.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpWordchip;
            if (_cursor.isNull(_cursorIndexOfWordchip)) {
              _tmpWordchip = null;
            } else {
              _tmpWordchip = _cursor.getString(_cursorIndexOfWordchip);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpIdType;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpIdType = null;
            } else {
              _tmpIdType = _cursor.getString(_cursorIndexOfIdType);
            }
            final String _tmpIdParent;
            if (_cursor.isNull(_cursorIndexOfIdParent)) {
              _tmpIdParent = null;
            } else {
              _tmpIdParent = _cursor.getString(_cursorIndexOfIdParent);
            }
            final String _tmpNameParent;
            if (_cursor.isNull(_cursorIndexOfNameParent)) {
              _tmpNameParent = null;
            } else {
              _tmpNameParent = _cursor.getString(_cursorIndexOfNameParent);
            }
            // Arguments go in the order id, wordchip, name, type, idType, idParent, nameParent,
            // which must match the Chips constructor.
            _item = new Chips(_tmpId,_tmpWordchip,_tmpName,_tmpType,_tmpIdType,_tmpIdParent,_tmpNameParent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays alive for the next refresh.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getProductsByCarSelected(final String carSelected,
      final Continuation<? super List<Product>> continuation) {
    final String _sql = "SELECT * FROM products where car_selected = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (carSelected == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, carSelected);
    }
    // The signal lets a cancelled coroutine abort the running query; it is passed to both execute
    // and the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the query outside a transaction; the callable runs off the caller's thread under
    // Room's coroutine dispatch.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAgeRestriction = CursorUtil.getColumnIndexOrThrow(_cursor, "age_restriction");
          final int _cursorIndexOfRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "restricted");
          final int _cursorIndexOfInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "inStock");
          final int _cursorIndexOfPriceOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "priceOffer");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfMaxPerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "max_per_order");
          final int _cursorIndexOfImageCart = CursorUtil.getColumnIndexOrThrow(_cursor, "image_cart");
          final int _cursorIndexOfVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "variant");
          final int _cursorIndexOfLowStock = CursorUtil.getColumnIndexOrThrow(_cursor, "lowStock");
          final int _cursorIndexOfCarSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "car_selected");
          final int _cursorIndexOfStockAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "stockAmount");
          final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmount");
          final int _cursorIndexOfMixAndMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "mixAndMatch");
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          // Each row becomes a new Product through setters, using the same null and boolean rules
          // as getProductBySku.
          while(_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            _item.setSku(_tmpSku);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpShort_description;
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShort_description = null;
            } else {
              _tmpShort_description = _cursor.getString(_cursorIndexOfShortDescription);
            }
            _item.setShort_description(_tmpShort_description);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.setImage(_tmpImage);
            final boolean _tmpAge_restriction;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAgeRestriction);
            _tmpAge_restriction = _tmp != 0;
            _item.setAge_restriction(_tmpAge_restriction);
            final boolean _tmpRestricted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRestricted);
            _tmpRestricted = _tmp_1 != 0;
            _item.setRestricted(_tmpRestricted);
            final boolean _tmpInStock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInStock);
            _tmpInStock = _tmp_2 != 0;
            _item.setInStock(_tmpInStock);
            final int _tmpPriceOffer;
            _tmpPriceOffer = _cursor.getInt(_cursorIndexOfPriceOffer);
            _item.setPriceOffer(_tmpPriceOffer);
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            _item.setDiscount(_tmpDiscount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final int _tmpMax_per_order;
            _tmpMax_per_order = _cursor.getInt(_cursorIndexOfMaxPerOrder);
            _item.setMax_per_order(_tmpMax_per_order);
            final String _tmpImage_cart;
            if (_cursor.isNull(_cursorIndexOfImageCart)) {
              _tmpImage_cart = null;
            } else {
              _tmpImage_cart = _cursor.getString(_cursorIndexOfImageCart);
            }
            _item.setImage_cart(_tmpImage_cart);
            final String _tmpVariant;
            if (_cursor.isNull(_cursorIndexOfVariant)) {
              _tmpVariant = null;
            } else {
              _tmpVariant = _cursor.getString(_cursorIndexOfVariant);
            }
            _item.setVariant(_tmpVariant);
            final Boolean _tmpLowStock;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLowStock)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfLowStock);
            }
            if (_tmp_3 == null) {
              _tmpLowStock = null;
            } else {
              _tmpLowStock = _tmp_3 != 0;
            }
            _item.setLowStock(_tmpLowStock);
            final String _tmpCar_selected;
            if (_cursor.isNull(_cursorIndexOfCarSelected)) {
              _tmpCar_selected = null;
            } else {
              _tmpCar_selected = _cursor.getString(_cursorIndexOfCarSelected);
            }
            _item.setCar_selected(_tmpCar_selected);
            final int _tmpStockAmount;
            _tmpStockAmount = _cursor.getInt(_cursorIndexOfStockAmount);
            _item.setStockAmount(_tmpStockAmount);
            final boolean _tmpMaxAmount;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMaxAmount);
            _tmpMaxAmount = _tmp_4 != 0;
            _item.setMaxAmount(_tmpMaxAmount);
            final boolean _tmpMixAndMatch;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMixAndMatch);
            _tmpMixAndMatch = _tmp_5 != 0;
            _item.setMixAndMatch(_tmpMixAndMatch);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Here the query object is released right after its single run, unlike the LiveData
          // variants, which keep it for re-runs.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<Product>> getProductsByCarSelectedLive(final String carSelected) {
    final String _sql = "SELECT * FROM products where car_selected = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (carSelected == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, carSelected);
    }
    // The false flag runs each refresh outside a transaction; the callable is invoked again on
    // every table change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"products"}, false, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAgeRestriction = CursorUtil.getColumnIndexOrThrow(_cursor, "age_restriction");
          final int _cursorIndexOfRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "restricted");
          final int _cursorIndexOfInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "inStock");
          final int _cursorIndexOfPriceOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "priceOffer");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfMaxPerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "max_per_order");
          final int _cursorIndexOfImageCart = CursorUtil.getColumnIndexOrThrow(_cursor, "image_cart");
          final int _cursorIndexOfVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "variant");
          final int _cursorIndexOfLowStock = CursorUtil.getColumnIndexOrThrow(_cursor, "lowStock");
          final int _cursorIndexOfCarSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "car_selected");
          final int _cursorIndexOfStockAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "stockAmount");
          final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmount");
          final int _cursorIndexOfMixAndMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "mixAndMatch");
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          // Rows are mapped exactly as in the coroutine variant, so any change to Product columns
          // must be made in all three read paths.
          while(_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            _item.setSku(_tmpSku);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpShort_description;
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShort_description = null;
            } else {
              _tmpShort_description = _cursor.getString(_cursorIndexOfShortDescription);
            }
            _item.setShort_description(_tmpShort_description);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.setImage(_tmpImage);
            final boolean _tmpAge_restriction;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAgeRestriction);
            _tmpAge_restriction = _tmp != 0;
            _item.setAge_restriction(_tmpAge_restriction);
            final boolean _tmpRestricted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRestricted);
            _tmpRestricted = _tmp_1 != 0;
            _item.setRestricted(_tmpRestricted);
            final boolean _tmpInStock;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInStock);
            _tmpInStock = _tmp_2 != 0;
            _item.setInStock(_tmpInStock);
            final int _tmpPriceOffer;
            _tmpPriceOffer = _cursor.getInt(_cursorIndexOfPriceOffer);
            _item.setPriceOffer(_tmpPriceOffer);
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            _item.setDiscount(_tmpDiscount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final int _tmpMax_per_order;
            _tmpMax_per_order = _cursor.getInt(_cursorIndexOfMaxPerOrder);
            _item.setMax_per_order(_tmpMax_per_order);
            final String _tmpImage_cart;
            if (_cursor.isNull(_cursorIndexOfImageCart)) {
              _tmpImage_cart = null;
            } else {
              _tmpImage_cart = _cursor.getString(_cursorIndexOfImageCart);
            }
            _item.setImage_cart(_tmpImage_cart);
            final String _tmpVariant;
            if (_cursor.isNull(_cursorIndexOfVariant)) {
              _tmpVariant = null;
            } else {
              _tmpVariant = _cursor.getString(_cursorIndexOfVariant);
            }
            _item.setVariant(_tmpVariant);
            final Boolean _tmpLowStock;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLowStock)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfLowStock);
            }
            if (_tmp_3 == null) {
              _tmpLowStock = null;
            } else {
              _tmpLowStock = _tmp_3 != 0;
            }
            _item.setLowStock(_tmpLowStock);
            final String _tmpCar_selected;
            if (_cursor.isNull(_cursorIndexOfCarSelected)) {
              _tmpCar_selected = null;
            } else {
              _tmpCar_selected = _cursor.getString(_cursorIndexOfCarSelected);
            }
            _item.setCar_selected(_tmpCar_selected);
            final int _tmpStockAmount;
            _tmpStockAmount = _cursor.getInt(_cursorIndexOfStockAmount);
            _item.setStockAmount(_tmpStockAmount);
            final boolean _tmpMaxAmount;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMaxAmount);
            _tmpMaxAmount = _tmp_4 != 0;
            _item.setMaxAmount(_tmpMaxAmount);
            final boolean _tmpMixAndMatch;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMixAndMatch);
            _tmpMixAndMatch = _tmp_5 != 0;
            _item.setMixAndMatch(_tmpMixAndMatch);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object is kept for the next refresh.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the shared query object to the pool when the callable is finalised.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list: no type converters are needed, since booleans and nullable Booleans are
   * converted inline to 1, 0 or NULL.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
