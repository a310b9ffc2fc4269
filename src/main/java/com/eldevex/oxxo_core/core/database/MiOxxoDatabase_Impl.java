/*
 * Backs MiOxxoDatabase with the schema and the DAOs that Room loads at run time. createOpenHelper
 * gives Room an open helper whose delegate creates, drops, opens and validates the tables.
 * createInvalidationTracker names the same tables for change notifications, and clearAllTables
 * empties them. The table names, the schema strings in createAllTables and the column maps in
 * onValidateSchema must agree with one another. The identity hash written in createAllTables must
 * match the two hashes passed to the delegate. Each DAO getter builds its implementation lazily
 * and caches it in a volatile field shared by all callers.
 */
package com.eldevex.oxxo_core.core.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AddressDao;
import app.dao.AddressDaoImpl;
import app.dao.ChangePaymentMethodDao;
import app.dao.ChangePaymentMethodDisallowedDaoImpl;
import app.dao.DataSenderDao;
import app.dao.DataSenderSensitiveDaoImpl;
import app.dao.FavoriteProductsDao;
import app.dao.FavoriteProductsDaoImpl;
import app.dao.ProductChipDaoImpl;
import app.dao.ProductDao;
import app.dao.QrAliasDao;
import app.dao.QrAliasDaoImpl;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The MiOxxoDatabase that Room's processor would write: Room.databaseBuilder finds this class by
 * its name (MiOxxoDatabase + "_Impl") and this build does not run the processor. The tables follow
 * the seven @Entity classes; each DAO is made once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MiOxxoDatabase_Impl extends MiOxxoDatabase {
  // Each cached DAO is null until the first call of its getter, then fixed for the life of this
  // database. The field is volatile so that a thread reading it without the lock sees a fully
  // built object.
  private volatile AddressDao _addressDao;

  private volatile ProductDao _productDao;

  private volatile FavoriteProductsDao _favoriteProductsDao;

  private volatile ChangePaymentMethodDao _changePaymentMethodDao;

  private volatile QrAliasDao _qrAliasDao;

  // Filled by chipsDao, the only getter that writes this field.
  private volatile DataSenderDao _dataSenderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(40) carries the schema version, which Room compares with the version stored in the
    // file to choose between create, upgrade or downgrade. Raising it needs a Migration on the
    // builder or a destructive fallback, because getAutoMigrations offers none. The two hash
    // arguments at the end must equal the value inserted into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(40) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new database file. Names are backtick-quoted, which `references` needs
        // because it is an SQL keyword. Every NOT NULL here must match notNull true in
        // onValidateSchema; lowStock in products is the only column in any table that allows null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Address` (`uid` INTEGER NOT NULL, `addressId` TEXT NOT NULL, `street` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `alias` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `type` TEXT NOT NULL, `country` TEXT NOT NULL, `municipality` TEXT NOT NULL, `neighborhood` TEXT NOT NULL, `interior` TEXT NOT NULL, `exterior` TEXT NOT NULL, `references` TEXT NOT NULL, `coverageAreaId` TEXT NOT NULL, `coverageAreaIdSuper` TEXT NOT NULL, `storeGo` INTEGER NOT NULL, `storeSuper` INTEGER NOT NULL, `isJokrSuperHub` INTEGER NOT NULL, `isJokrGoHub` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`sku` TEXT NOT NULL, `name` TEXT NOT NULL, `id` TEXT NOT NULL, `price` INTEGER NOT NULL, `short_description` TEXT NOT NULL, `image` TEXT NOT NULL, `age_restriction` INTEGER NOT NULL, `restricted` INTEGER NOT NULL, `inStock` INTEGER NOT NULL, `priceOffer` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `max_per_order` INTEGER NOT NULL, `image_cart` TEXT NOT NULL, `variant` TEXT NOT NULL, `lowStock` INTEGER, `car_selected` TEXT NOT NULL, `stockAmount` INTEGER NOT NULL, `maxAmount` INTEGER NOT NULL, `mixAndMatch` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favoriteProducts` (`sku` TEXT NOT NULL, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChangePaymentMethodDisallowed` (`uid` INTEGER NOT NULL, `orderId` TEXT NOT NULL, `paymentMethodDisallowed` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // QrAlias keys its rows by the alias text rather than by an integer; accountNumber and iv
        // are stored as raw bytes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QrAlias` (`type` INTEGER NOT NULL, `alias` TEXT NOT NULL, `accountNumber` BLOB NOT NULL, `idProvider` TEXT NOT NULL, `providerName` TEXT NOT NULL, `providerCompany` TEXT NOT NULL, `providerImage` TEXT NOT NULL, `userPhoneNumber` TEXT NOT NULL, `iv` BLOB NOT NULL, PRIMARY KEY(`alias`))");
        // chips and dataSenderSensitive use AUTOINCREMENT keys, so SQLite never reuses the id of a
        // deleted row. TableInfo does not record AUTOINCREMENT, so validation still sees a plain
        // INTEGER key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wordchip` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `idType` TEXT NOT NULL, `idParent` TEXT NOT NULL, `nameParent` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dataSenderSensitive` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idQr` TEXT NOT NULL, `name` TEXT NOT NULL, `lastName` TEXT NOT NULL, `motherLastName` TEXT NOT NULL, `codePostal` TEXT NOT NULL, `colony` TEXT NOT NULL, `street` TEXT NOT NULL, `number` TEXT NOT NULL, `state` TEXT NOT NULL, `city` TEXT NOT NULL, `numberINE` TEXT NOT NULL, `numberTelephone` TEXT NOT NULL, `numberInterior` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row. Later opens compare the stored hash against the
        // identity hash given to the delegate, so this string and both strings passed to the
        // delegate must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9663ae7a4842678c4fc7367d43fefd2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on a destructive fallback: every table is dropped, then Room recreates them through
        // createAllTables, and all stored rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `Address`");
        _db.execSQL("DROP TABLE IF EXISTS `products`");
        _db.execSQL("DROP TABLE IF EXISTS `favoriteProducts`");
        _db.execSQL("DROP TABLE IF EXISTS `ChangePaymentMethodDisallowed`");
        _db.execSQL("DROP TABLE IF EXISTS `QrAlias`");
        _db.execSQL("DROP TABLE IF EXISTS `chips`");
        _db.execSQL("DROP TABLE IF EXISTS `dataSenderSensitive`");
        // Registered callbacks learn of the wipe only after all of the drops have run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, so callbacks can seed data into the fresh
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker installed before the callbacks run,
        // so that any writes they make are already observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS content-sync triggers before migrations alter the tables; none of the
        // tables created here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables one at a time against their expected shape and stops at the first
      // mismatch. A false result makes the open fail with the Expected and Found text. This check
      // runs after a fresh create and after migrations, so a Migration that leaves any column's
      // type, nullability or key position different is caught here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 21 is only a sizing hint equal to the column count. Each Column gives the name,
        // affinity, notNull flag and primary-key position: 1 marks the first key column and 0 a
        // column outside the key, so uid is the sole key.
        final HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(21);
        _columnsAddress.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("addressId", new TableInfo.Column("addressId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("zip", new TableInfo.Column("zip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("municipality", new TableInfo.Column("municipality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("neighborhood", new TableInfo.Column("neighborhood", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("interior", new TableInfo.Column("interior", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("exterior", new TableInfo.Column("exterior", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("references", new TableInfo.Column("references", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("coverageAreaId", new TableInfo.Column("coverageAreaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("coverageAreaIdSuper", new TableInfo.Column("coverageAreaIdSuper", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("storeGo", new TableInfo.Column("storeGo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("storeSuper", new TableInfo.Column("storeSuper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("isJokrSuperHub", new TableInfo.Column("isJokrSuperHub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("isJokrGoHub", new TableInfo.Column("isJokrGoHub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These sets are empty because the tables declare no foreign keys and no indices. An index
        // or foreign key added to the file by a migration would make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddress = new TableInfo("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        final TableInfo _existingAddress = TableInfo.read(_db, "Address");
        // equals compares the columns, foreign keys and indices. Columns are keyed by name, so
        // their order in the file does not matter.
        if (! _infoAddress.equals(_existingAddress)) {
          // The message names the table and the database class, then prints both descriptions so
          // the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "Address(" + MiOxxoDatabase.class.getName() + ").\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
        // Same check for products; capacity 20 matches its column count.
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(20);
        _columnsProducts.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("short_description", new TableInfo.Column("short_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("age_restriction", new TableInfo.Column("age_restriction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("restricted", new TableInfo.Column("restricted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("inStock", new TableInfo.Column("inStock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("priceOffer", new TableInfo.Column("priceOffer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("max_per_order", new TableInfo.Column("max_per_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("image_cart", new TableInfo.Column("image_cart", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("variant", new TableInfo.Column("variant", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches the lowStock column declared without NOT NULL. Adding NOT NULL in
        // only one of the two places fails validation.
        _columnsProducts.put("lowStock", new TableInfo.Column("lowStock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("car_selected", new TableInfo.Column("car_selected", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("stockAmount", new TableInfo.Column("stockAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("maxAmount", new TableInfo.Column("maxAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("mixAndMatch", new TableInfo.Column("mixAndMatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProducts = new TableInfo("products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(_db, "products");
        if (! _infoProducts.equals(_existingProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "products(" + MiOxxoDatabase.class.getName() + ").\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteProducts = new HashMap<String, TableInfo.Column>(1);
        // favoriteProducts holds only SKUs, and each SKU at most once because sku is the key.
        _columnsFavoriteProducts.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteProducts = new TableInfo("favoriteProducts", _columnsFavoriteProducts, _foreignKeysFavoriteProducts, _indicesFavoriteProducts);
        final TableInfo _existingFavoriteProducts = TableInfo.read(_db, "favoriteProducts");
        if (! _infoFavoriteProducts.equals(_existingFavoriteProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "favoriteProducts(" + MiOxxoDatabase.class.getName() + ").\n"
                  + " Expected:\n" + _infoFavoriteProducts + "\n"
                  + " Found:\n" + _existingFavoriteProducts);
        }
        final HashMap<String, TableInfo.Column> _columnsChangePaymentMethodDisallowed = new HashMap<String, TableInfo.Column>(3);
        _columnsChangePaymentMethodDisallowed.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChangePaymentMethodDisallowed.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChangePaymentMethodDisallowed.put("paymentMethodDisallowed", new TableInfo.Column("paymentMethodDisallowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChangePaymentMethodDisallowed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChangePaymentMethodDisallowed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChangePaymentMethodDisallowed = new TableInfo("ChangePaymentMethodDisallowed", _columnsChangePaymentMethodDisallowed, _foreignKeysChangePaymentMethodDisallowed, _indicesChangePaymentMethodDisallowed);
        final TableInfo _existingChangePaymentMethodDisallowed = TableInfo.read(_db, "ChangePaymentMethodDisallowed");
        if (! _infoChangePaymentMethodDisallowed.equals(_existingChangePaymentMethodDisallowed)) {
          return new RoomOpenHelper.ValidationResult(false, "ChangePaymentMethodDisallowed(" + MiOxxoDatabase.class.getName() + ").\n"
                  + " Expected:\n" + _infoChangePaymentMethodDisallowed + "\n"
                  + " Found:\n" + _existingChangePaymentMethodDisallowed);
        }
        final HashMap<String, TableInfo.Column> _columnsQrAlias = new HashMap<String, TableInfo.Column>(9);
        // type comes before alias in the map, but position 0 keeps it out of the key. alias, at
        // position 1, is the primary key.
        _columnsQrAlias.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("alias", new TableInfo.Column("alias", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("accountNumber", new TableInfo.Column("accountNumber", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("idProvider", new TableInfo.Column("idProvider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("providerName", new TableInfo.Column("providerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("providerCompany", new TableInfo.Column("providerCompany", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("providerImage", new TableInfo.Column("providerImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("userPhoneNumber", new TableInfo.Column("userPhoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrAlias.put("iv", new TableInfo.Column("iv", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQrAlias = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQrAlias = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQrAlias = new TableInfo("QrAlias", _columnsQrAlias, _foreignKeysQrAlias, _indicesQrAlias);
        final TableInfo _existingQrAlias = TableInfo.read(_db, "QrAlias");
        if (! _infoQrAlias.equals(_existingQrAlias)) {
          return new RoomOpenHelper.ValidationResult(false, "QrAlias(" + MiOxxoDatabase.class.getName() + ").\n"
                  + " Expected:\n" + _infoQrAlias + "\n"
                  + " Found:\n" + _existingQrAlias);
        }
        final HashMap<String, TableInfo.Column> _columnsChips = new HashMap<String, TableInfo.Column>(7);
        // Validated as a plain INTEGER key at position 1; AUTOINCREMENT is not part of the
        // comparison.
        _columnsChips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChips.put("wordchip", new TableInfo.Column("wordchip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChips.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChips.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChips.put("idType", new TableInfo.Column("idType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChips.put("idParent", new TableInfo.Column("idParent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChips.put("nameParent", new TableInfo.Column("nameParent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChips = new TableInfo("chips", _columnsChips, _foreignKeysChips, _indicesChips);
        final TableInfo _existingChips = TableInfo.read(_db, "chips");
        if (! _infoChips.equals(_existingChips)) {
          return new RoomOpenHelper.ValidationResult(false, "chips(" + MiOxxoDatabase.class.getName() + ").\n"
                  + " Expected:\n" + _infoChips + "\n"
                  + " Found:\n" + _existingChips);
        }
        // dataSenderSensitive is checked last, and all 14 of its columns must be NOT NULL in the
        // file.
        final HashMap<String, TableInfo.Column> _columnsDataSenderSensitive = new HashMap<String, TableInfo.Column>(14);
        _columnsDataSenderSensitive.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("idQr", new TableInfo.Column("idQr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("motherLastName", new TableInfo.Column("motherLastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("codePostal", new TableInfo.Column("codePostal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("colony", new TableInfo.Column("colony", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("numberINE", new TableInfo.Column("numberINE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("numberTelephone", new TableInfo.Column("numberTelephone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataSenderSensitive.put("numberInterior", new TableInfo.Column("numberInterior", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataSenderSensitive = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataSenderSensitive = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataSenderSensitive = new TableInfo("dataSenderSensitive", _columnsDataSenderSensitive, _foreignKeysDataSenderSensitive, _indicesDataSenderSensitive);
        final TableInfo _existingDataSenderSensitive = TableInfo.read(_db, "dataSenderSensitive");
        if (! _infoDataSenderSensitive.equals(_existingDataSenderSensitive)) {
          return new RoomOpenHelper.ValidationResult(false, "dataSenderSensitive(" + MiOxxoDatabase.class.getName() + ").\n"
                  + " Expected:\n" + _infoDataSenderSensitive + "\n"
                  + " Found:\n" + _existingDataSenderSensitive);
        }
        // Reached only when all seven tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d9663ae7a4842678c4fc7367d43fefd2", "d9663ae7a4842678c4fc7367d43fefd2");
    // configuration.name names the database file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder makes the helper. Nothing is opened yet, so
    // createAllTables and onOpen run on the first read or write.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views to watch. The seven
    // names listed are the tables whose writes notify observers; a table left out would change
    // without its observers hearing of it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Address","products","favoriteProducts","ChangePaymentMethodDisallowed","QrAlias","chips","dataSenderSensitive");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All the DELETEs run in one transaction, so a failure partway leaves every table as it was.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Address`");
      _db.execSQL("DELETE FROM `products`");
      _db.execSQL("DELETE FROM `favoriteProducts`");
      _db.execSQL("DELETE FROM `ChangePaymentMethodDisallowed`");
      _db.execSQL("DELETE FROM `QrAlias`");
      _db.execSQL("DELETE FROM `chips`");
      _db.execSQL("DELETE FROM `dataSenderSensitive`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs even when a DELETE throws. A full WAL checkpoint moves the log into the
      // main file so that VACUUM can shrink it. VACUUM cannot run inside a transaction, so it is
      // skipped when the caller still holds an outer one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, which Room checks
    // against the converters added on the builder. Each interface is paired with the same class
    // its getter creates, for example ProductDao with ProductChipDaoImpl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AddressDao.class, AddressDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductDao.class, ProductChipDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteProductsDao.class, FavoriteProductsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChangePaymentMethodDao.class, ChangePaymentMethodDisallowedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(QrAliasDao.class, QrAliasDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DataSenderDao.class, DataSenderSensitiveDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, which matches the empty list of auto-migrations below.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // With no auto-migrations, every version step must come from a Migration on the builder or
    // from a destructive fallback.
    return Arrays.asList();
  }

  // Double-checked creation: the unlocked read returns an already cached DAO cheaply, and the
  // second check under the lock stops two threads from each building one. All six getters lock
  // this same instance.
  @Override
  public AddressDao addressDao() {
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDaoImpl(this);
        }
        return _addressDao;
      }
    }
  }

  // ProductDao is served by ProductChipDaoImpl, and the converter map names the same class for it.
  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductChipDaoImpl(this);
        }
        return _productDao;
      }
    }
  }

  @Override
  public FavoriteProductsDao favoriteProductsDao() {
    if (_favoriteProductsDao != null) {
      return _favoriteProductsDao;
    } else {
      synchronized(this) {
        if(_favoriteProductsDao == null) {
          _favoriteProductsDao = new FavoriteProductsDaoImpl(this);
        }
        return _favoriteProductsDao;
      }
    }
  }

  @Override
  public ChangePaymentMethodDao changePaymentMethodDao() {
    if (_changePaymentMethodDao != null) {
      return _changePaymentMethodDao;
    } else {
      synchronized(this) {
        if(_changePaymentMethodDao == null) {
          _changePaymentMethodDao = new ChangePaymentMethodDisallowedDaoImpl(this);
        }
        return _changePaymentMethodDao;
      }
    }
  }

  @Override
  public QrAliasDao qrAliasDao() {
    if (_qrAliasDao != null) {
      return _qrAliasDao;
    } else {
      synchronized(this) {
        if(_qrAliasDao == null) {
          _qrAliasDao = new QrAliasDaoImpl(this);
        }
        return _qrAliasDao;
      }
    }
  }

  // Returns the DataSenderDao, built as DataSenderSensitiveDaoImpl and cached in _dataSenderDao.
  @Override
  public DataSenderDao chipsDao() {
    if (_dataSenderDao != null) {
      return _dataSenderDao;
    } else {
      synchronized(this) {
        if(_dataSenderDao == null) {
          _dataSenderDao = new DataSenderSensitiveDaoImpl(this);
        }
        return _dataSenderDao;
      }
    }
  }
}
