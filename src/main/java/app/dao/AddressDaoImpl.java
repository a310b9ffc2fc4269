/*
 * Maps Address objects to and from the 21-column `Address` table of a RoomDatabase. Each write
 * binds an Address's fields by position into a statement prepared once per DAO and runs it inside
 * its own transaction. Each read builds a query, walks its cursor and fills one Address per row.
 * Every method takes a Continuation and returns Object, which is how a Kotlin suspend function
 * looks from Java. Each method passes its work as a Callable to CoroutinesRoom.execute. The insert
 * and update adapters bind the same 21 values in the same order, and update binds uid a second
 * time for its WHERE clause.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eldevex.oxxo_core.core.database.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The AddressDao that Room's processor would write for the `Address` table: the build does not run
 * that processor, so MiOxxoDatabase_Impl creates this one. Rows are read through Address's no-argument
 * constructor and its setters; feature is not a column, so it reads back as "".
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDaoImpl implements AddressDao {
  // This is the database every adapter, statement and query in this class runs against. It also
  // opens and closes the transactions around each write.
  private final RoomDatabase __db;

  // Writes one Address with INSERT OR REPLACE. A row that conflicts on a key or unique column is
  // deleted and the new one takes its place, so the insert does not fail.
  private final EntityInsertionAdapter<Address> __insertionAdapterOfAddress;

  // Updates the row whose uid matches the Address. With OR ABORT, a constraint conflict fails the
  // statement and undoes its changes.
  private final EntityDeletionOrUpdateAdapter<Address> __updateAdapterOfAddress;

  // The table-wide DELETE is compiled once and reused. Each acquire in deleteAllAddresses must be
  // matched by a release, or the next call compiles a fresh statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAddresses;

  // The adapters and the delete statement are built once per DAO. Their SQL is compiled when first
  // used, not here.
  public AddressDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddress = new EntityInsertionAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        // Column list, placeholder count and bind positions must stay in step. Adding a column
        // means editing all three, or values land in the wrong column. uid is written as given by
        // the caller, and getAddress only ever finds the row whose uid is 1.
        return "INSERT OR REPLACE INTO `Address` (`uid`,`addressId`,`street`,`lat`,`lng`,`alias`,`state`,`zip`,`type`,`country`,`municipality`,`neighborhood`,`interior`,`exterior`,`references`,`coverageAreaId`,`coverageAreaIdSuper`,`storeGo`,`storeSuper`,`isJokrSuperHub`,`isJokrGoHub`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address entity) {
        stmt.bindLong(1, entity.getUid());
        // Each nullable String is written as SQL NULL when it is null. bindString rejects null, so
        // each check is what lets an Address with unset text fields be stored.
        if (entity.getAddressId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getAddressId());
        }
        if (entity.getStreet() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getStreet());
        }
        // lat and lng are primitive doubles, so they have no null case. An unset coordinate is
        // stored as 0.0.
        stmt.bindDouble(4, entity.getLat());
        stmt.bindDouble(5, entity.getLng());
        if (entity.getAlias() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getAlias());
        }
        if (entity.getState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getState());
        }
        if (entity.getZip() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getZip());
        }
        if (entity.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getType());
        }
        if (entity.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getCountry());
        }
        if (entity.getMunicipality() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getMunicipality());
        }
        if (entity.getNeighborhood() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getNeighborhood());
        }
        if (entity.getInterior() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getInterior());
        }
        if (entity.getExterior() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getExterior());
        }
        if (entity.getReferences() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getReferences());
        }
        if (entity.getCoverageAreaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getCoverageAreaId());
        }
        if (entity.getCoverageAreaIdSuper() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getCoverageAreaIdSuper());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // read paths turn any non-zero value back into true.
        final int _tmpStoreGo = entity.getStoreGo() ? 1 : 0;
        stmt.bindLong(18, _tmpStoreGo);
        final int _tmpStoreSuper = entity.getStoreSuper() ? 1 : 0;
        stmt.bindLong(19, _tmpStoreSuper);
        final int _tmpJokrSuperHub = entity.isJokrSuperHub() ? 1 : 0;
        stmt.bindLong(20, _tmpJokrSuperHub);
        final int _tmpJokrGoHub = entity.isJokrGoHub() ? 1 : 0;
        stmt.bindLong(21, _tmpJokrGoHub);
      }
    };
    // The binding is the same as the insert adapter for positions 1 to 21. Position 22 adds the
    // uid again for the WHERE clause.
    this.__updateAdapterOfAddress = new EntityDeletionOrUpdateAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites uid with the value that WHERE matched, so the key stays the same. An
        // Address whose uid has no row changes nothing, and the update count comes back as 0.
        return "UPDATE OR ABORT `Address` SET `uid` = ?,`addressId` = ?,`street` = ?,`lat` = ?,`lng` = ?,`alias` = ?,`state` = ?,`zip` = ?,`type` = ?,`country` = ?,`municipality` = ?,`neighborhood` = ?,`interior` = ?,`exterior` = ?,`references` = ?,`coverageAreaId` = ?,`coverageAreaIdSuper` = ?,`storeGo` = ?,`storeSuper` = ?,`isJokrSuperHub` = ?,`isJokrGoHub` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address entity) {
        stmt.bindLong(1, entity.getUid());
        if (entity.getAddressId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getAddressId());
        }
        if (entity.getStreet() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getStreet());
        }
        stmt.bindDouble(4, entity.getLat());
        stmt.bindDouble(5, entity.getLng());
        if (entity.getAlias() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getAlias());
        }
        if (entity.getState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getState());
        }
        if (entity.getZip() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getZip());
        }
        if (entity.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getType());
        }
        if (entity.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getCountry());
        }
        if (entity.getMunicipality() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getMunicipality());
        }
        if (entity.getNeighborhood() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getNeighborhood());
        }
        if (entity.getInterior() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getInterior());
        }
        if (entity.getExterior() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getExterior());
        }
        if (entity.getReferences() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getReferences());
        }
        if (entity.getCoverageAreaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getCoverageAreaId());
        }
        if (entity.getCoverageAreaIdSuper() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getCoverageAreaIdSuper());
        }
        final int _tmpStoreGo = entity.getStoreGo() ? 1 : 0;
        stmt.bindLong(18, _tmpStoreGo);
        final int _tmpStoreSuper = entity.getStoreSuper() ? 1 : 0;
        stmt.bindLong(19, _tmpStoreSuper);
        final int _tmpJokrSuperHub = entity.isJokrSuperHub() ? 1 : 0;
        stmt.bindLong(20, _tmpJokrSuperHub);
        final int _tmpJokrGoHub = entity.isJokrGoHub() ? 1 : 0;
        stmt.bindLong(21, _tmpJokrGoHub);
        // Position 22 fills WHERE `uid` = ?, so the row changed is the one whose uid matches the
        // Address. For uid 1 this is the row getAddress reads.
        stmt.bindLong(22, entity.getUid());
      }
    };
    this.__preparedStmtOfDeleteAllAddresses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every Address row is removed and no arguments are bound.
        final String _query = "DELETE FROM Address";
        return _query;
      }
    };
  }

  @Override
  public Object insertAddress(final Address address, final Continuation<? super Long> continuation) {
    // The true flag marks this as work inside a transaction, so Room runs it on its transaction
    // executor and the caller suspends until the Callable returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The begin, success and end calls are nested so that if insertAndReturnId throws,
        // endTransaction runs without the success mark and the insert is rolled back.
        __db.beginTransaction();
        try {
          // This returns the rowid of the row just written. When REPLACE removed a conflicting
          // row, it is the rowid of the new row.
          long _result = __insertionAdapterOfAddress.insertAndReturnId(address);
          // Marking success before the return lets endTransaction in finally commit. Without this
          // mark, the insert would be discarded.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAddress(final Address address, final Continuation<? super Integer> continuation) {
    // This is the same transactional write path as insertAddress. The result is the count of rows
    // changed.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle returns how many rows the UPDATE changed. For example, an Address with uid 1
          // gives 1 when that row exists and 0 when it does not.
          _total +=__updateAdapterOfAddress.handle(address);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllAddresses(final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired before the transaction starts. It is released in
        // finally after endTransaction, so the next call can reuse it even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAddresses.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed. For example, it returns 3 when
          // three addresses were stored and 0 on an empty table.
          final java.lang.Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllAddresses.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllAddresses(final Continuation<? super List<Address>> continuation) {
    // Reads every row in whatever order SQLite returns them, with no sorting. An empty table gives
    // an empty list, not null.
    final String _sql = "SELECT * FROM Address";
    // The query takes zero bound arguments. The pooled query object taken here is handed back by
    // release in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This signal is given to CoroutinesRoom.execute so that cancelling the calling coroutine can
    // cancel the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read that needs no transaction, so Room runs it on its query
    // executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Address>>() {
      @Override
      public List<Address> call() throws Exception {
        // With maybeCopy false, the cursor is read directly instead of first being copied into
        // memory. No cancellation signal is passed to the query itself.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter.
          // getColumnIndexOrThrow throws if the table lacks a column, for example a table created
          // without isJokrGoHub.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressId");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfMunicipality = CursorUtil.getColumnIndexOrThrow(_cursor, "municipality");
          final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
          final int _cursorIndexOfInterior = CursorUtil.getColumnIndexOrThrow(_cursor, "interior");
          final int _cursorIndexOfExterior = CursorUtil.getColumnIndexOrThrow(_cursor, "exterior");
          final int _cursorIndexOfReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "references");
          final int _cursorIndexOfCoverageAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageAreaId");
          final int _cursorIndexOfCoverageAreaIdSuper = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageAreaIdSuper");
          final int _cursorIndexOfStoreGo = CursorUtil.getColumnIndexOrThrow(_cursor, "storeGo");
          final int _cursorIndexOfStoreSuper = CursorUtil.getColumnIndexOrThrow(_cursor, "storeSuper");
          final int _cursorIndexOfJokrSuperHub = CursorUtil.getColumnIndexOrThrow(_cursor, "isJokrSuperHub");
          final int _cursorIndexOfJokrGoHub = CursorUtil.getColumnIndexOrThrow(_cursor, "isJokrGoHub");
          // The list is sized to the cursor's row count, so it does not grow while it is filled.
          final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, including
          // the first. The loop ends after the last row.
          while(_cursor.moveToNext()) {
            final Address _item;
            _item = new Address();
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpAddressId;
            // Each String column is checked with isNull first, so SQL NULL arrives in the Address
            // as null instead of being read as text.
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpAddressId = null;
            } else {
              _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
            }
            _item.setAddressId(_tmpAddressId);
            final String _tmpStreet;
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpStreet = null;
            } else {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            }
            _item.setStreet(_tmpStreet);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            _item.setAlias(_tmpAlias);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            _item.setState(_tmpState);
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            _item.setZip(_tmpZip);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            _item.setCountry(_tmpCountry);
            final String _tmpMunicipality;
            if (_cursor.isNull(_cursorIndexOfMunicipality)) {
              _tmpMunicipality = null;
            } else {
              _tmpMunicipality = _cursor.getString(_cursorIndexOfMunicipality);
            }
            _item.setMunicipality(_tmpMunicipality);
            final String _tmpNeighborhood;
            if (_cursor.isNull(_cursorIndexOfNeighborhood)) {
              _tmpNeighborhood = null;
            } else {
              _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
            }
            _item.setNeighborhood(_tmpNeighborhood);
            final String _tmpInterior;
            if (_cursor.isNull(_cursorIndexOfInterior)) {
              _tmpInterior = null;
            } else {
              _tmpInterior = _cursor.getString(_cursorIndexOfInterior);
            }
            _item.setInterior(_tmpInterior);
            final String _tmpExterior;
            if (_cursor.isNull(_cursorIndexOfExterior)) {
              _tmpExterior = null;
            } else {
              _tmpExterior = _cursor.getString(_cursorIndexOfExterior);
            }
            _item.setExterior(_tmpExterior);
            final String _tmpReferences;
            if (_cursor.isNull(_cursorIndexOfReferences)) {
              _tmpReferences = null;
            } else {
              _tmpReferences = _cursor.getString(_cursorIndexOfReferences);
            }
            _item.setReferences(_tmpReferences);
            final String _tmpCoverageAreaId;
            if (_cursor.isNull(_cursorIndexOfCoverageAreaId)) {
              _tmpCoverageAreaId = null;
            } else {
              _tmpCoverageAreaId = _cursor.getString(_cursorIndexOfCoverageAreaId);
            }
            _item.setCoverageAreaId(_tmpCoverageAreaId);
            final String _tmpCoverageAreaIdSuper;
            if (_cursor.isNull(_cursorIndexOfCoverageAreaIdSuper)) {
              _tmpCoverageAreaIdSuper = null;
            } else {
              _tmpCoverageAreaIdSuper = _cursor.getString(_cursorIndexOfCoverageAreaIdSuper);
            }
            _item.setCoverageAreaIdSuper(_tmpCoverageAreaIdSuper);
            final boolean _tmpStoreGo;
            final int _tmpStoreGo_1;
            _tmpStoreGo_1 = _cursor.getInt(_cursorIndexOfStoreGo);
            // Any non-zero stored value reads back as true. For example, 1 gives true, 0 gives
            // false, and 2 also gives true.
            _tmpStoreGo = _tmpStoreGo_1 != 0;
            _item.setStoreGo(_tmpStoreGo);
            final boolean _tmpStoreSuper;
            final int _tmpStoreSuper_1;
            _tmpStoreSuper_1 = _cursor.getInt(_cursorIndexOfStoreSuper);
            _tmpStoreSuper = _tmpStoreSuper_1 != 0;
            _item.setStoreSuper(_tmpStoreSuper);
            final boolean _tmpJokrSuperHub;
            final int _tmpJokrSuperHub_1;
            _tmpJokrSuperHub_1 = _cursor.getInt(_cursorIndexOfJokrSuperHub);
            _tmpJokrSuperHub = _tmpJokrSuperHub_1 != 0;
            _item.setJokrSuperHub(_tmpJokrSuperHub);
            final boolean _tmpJokrGoHub;
            final int _tmpJokrGoHub_1;
            _tmpJokrGoHub_1 = _cursor.getInt(_cursorIndexOfJokrGoHub);
            _tmpJokrGoHub = _tmpJokrGoHub_1 != 0;
            _item.setJokrGoHub(_tmpJokrGoHub);
            // Rows are appended in cursor order, so the list keeps whatever order the SELECT
            // returned.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when a column lookup throws.
          // The query object must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAddress(final Continuation<? super Address> continuation) {
    // The key is fixed, so only the row whose uid is 1 is read. An address stored under any other
    // uid is never returned here, though getAllAddresses still lists it.
    final String _sql = "SELECT * FROM Address WHERE uid == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This is the same cancellable, non-transactional read path as getAllAddresses, but it
    // produces a single Address.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Address>() {
      @Override
      public Address call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressId");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfMunicipality = CursorUtil.getColumnIndexOrThrow(_cursor, "municipality");
          final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
          final int _cursorIndexOfInterior = CursorUtil.getColumnIndexOrThrow(_cursor, "interior");
          final int _cursorIndexOfExterior = CursorUtil.getColumnIndexOrThrow(_cursor, "exterior");
          final int _cursorIndexOfReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "references");
          final int _cursorIndexOfCoverageAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageAreaId");
          final int _cursorIndexOfCoverageAreaIdSuper = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageAreaIdSuper");
          final int _cursorIndexOfStoreGo = CursorUtil.getColumnIndexOrThrow(_cursor, "storeGo");
          final int _cursorIndexOfStoreSuper = CursorUtil.getColumnIndexOrThrow(_cursor, "storeSuper");
          final int _cursorIndexOfJokrSuperHub = CursorUtil.getColumnIndexOrThrow(_cursor, "isJokrSuperHub");
          final int _cursorIndexOfJokrGoHub = CursorUtil.getColumnIndexOrThrow(_cursor, "isJokrGoHub");
          final Address _result;
          // moveToFirst is false when no row has uid 1. When it succeeds, only the first row is
          // read into the result.
          if(_cursor.moveToFirst()) {
            _result = new Address();
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final String _tmpAddressId;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpAddressId = null;
            } else {
              _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
            }
            _result.setAddressId(_tmpAddressId);
            final String _tmpStreet;
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpStreet = null;
            } else {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            }
            _result.setStreet(_tmpStreet);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _result.setLat(_tmpLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            _result.setLng(_tmpLng);
            final String _tmpAlias;
            if (_cursor.isNull(_cursorIndexOfAlias)) {
              _tmpAlias = null;
            } else {
              _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            }
            _result.setAlias(_tmpAlias);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            _result.setState(_tmpState);
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            _result.setZip(_tmpZip);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            _result.setCountry(_tmpCountry);
            final String _tmpMunicipality;
            if (_cursor.isNull(_cursorIndexOfMunicipality)) {
              _tmpMunicipality = null;
            } else {
              _tmpMunicipality = _cursor.getString(_cursorIndexOfMunicipality);
            }
            _result.setMunicipality(_tmpMunicipality);
            final String _tmpNeighborhood;
            if (_cursor.isNull(_cursorIndexOfNeighborhood)) {
              _tmpNeighborhood = null;
            } else {
              _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
            }
            _result.setNeighborhood(_tmpNeighborhood);
            final String _tmpInterior;
            if (_cursor.isNull(_cursorIndexOfInterior)) {
              _tmpInterior = null;
            } else {
              _tmpInterior = _cursor.getString(_cursorIndexOfInterior);
            }
            _result.setInterior(_tmpInterior);
            final String _tmpExterior;
            if (_cursor.isNull(_cursorIndexOfExterior)) {
              _tmpExterior = null;
            } else {
              _tmpExterior = _cursor.getString(_cursorIndexOfExterior);
            }
            _result.setExterior(_tmpExterior);
            final String _tmpReferences;
            if (_cursor.isNull(_cursorIndexOfReferences)) {
              _tmpReferences = null;
            } else {
              _tmpReferences = _cursor.getString(_cursorIndexOfReferences);
            }
            _result.setReferences(_tmpReferences);
            final String _tmpCoverageAreaId;
            if (_cursor.isNull(_cursorIndexOfCoverageAreaId)) {
              _tmpCoverageAreaId = null;
            } else {
              _tmpCoverageAreaId = _cursor.getString(_cursorIndexOfCoverageAreaId);
            }
            _result.setCoverageAreaId(_tmpCoverageAreaId);
            final String _tmpCoverageAreaIdSuper;
            if (_cursor.isNull(_cursorIndexOfCoverageAreaIdSuper)) {
              _tmpCoverageAreaIdSuper = null;
            } else {
              _tmpCoverageAreaIdSuper = _cursor.getString(_cursorIndexOfCoverageAreaIdSuper);
            }
            _result.setCoverageAreaIdSuper(_tmpCoverageAreaIdSuper);
            final boolean _tmpStoreGo;
            final int _tmpStoreGo_1;
            _tmpStoreGo_1 = _cursor.getInt(_cursorIndexOfStoreGo);
            _tmpStoreGo = _tmpStoreGo_1 != 0;
            _result.setStoreGo(_tmpStoreGo);
            final boolean _tmpStoreSuper;
            final int _tmpStoreSuper_1;
            _tmpStoreSuper_1 = _cursor.getInt(_cursorIndexOfStoreSuper);
            _tmpStoreSuper = _tmpStoreSuper_1 != 0;
            _result.setStoreSuper(_tmpStoreSuper);
            final boolean _tmpJokrSuperHub;
            final int _tmpJokrSuperHub_1;
            _tmpJokrSuperHub_1 = _cursor.getInt(_cursorIndexOfJokrSuperHub);
            _tmpJokrSuperHub = _tmpJokrSuperHub_1 != 0;
            _result.setJokrSuperHub(_tmpJokrSuperHub);
            final boolean _tmpJokrGoHub;
            final int _tmpJokrGoHub_1;
            _tmpJokrGoHub_1 = _cursor.getInt(_cursorIndexOfJokrGoHub);
            _tmpJokrGoHub = _tmpJokrGoHub_1 != 0;
            _result.setJokrGoHub(_tmpJokrGoHub);
          } else {
            // When no row has uid 1, the result is null, so callers must handle a missing address
            // rather than expect an empty object.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The list is empty, so no type converter is used. Every field maps to a column type SQLite
  // stores directly: long, double, text or a 0/1 integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
