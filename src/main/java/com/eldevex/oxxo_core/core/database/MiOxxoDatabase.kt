/*
 * Defines the app's Room database at version 40 over seven entity tables, and exposes six DAO
 * getters that Room implements. Callers get an instance from createDatabase, which opens the
 * database file named MiOXXO. A version 8 to 10 migration rebuilds the products table by copying
 * it through a temporary table, then creates the ChangePaymentMethodDisallowed table.
 */
package com.eldevex.oxxo_core.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.AddressDao
import app.dao.ChangePaymentMethodDao
import app.dao.DataSenderDao
import app.dao.FavoriteProductsDao
import app.dao.ProductDao
import app.dao.QrAliasDao
import com.eldevex.oxxo_core.delivery.products.model.Chips
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.quick_payments.model.QRAlias

/**
 * With exportSchema set to false, Room writes no schema JSON at build time. Raising version makes
 * Room run its upgrade handling on devices that hold an older file.
 */
@Database(
    entities = [
        Address::class, Product::class,
        FavoriteProducts::class, ChangePaymentMethodDisallowed::class,
        QRAlias::class, Chips::class,DataSenderSensitive::class
    ],
    version = 40,
    exportSchema = false
)
abstract class MiOxxoDatabase : RoomDatabase() {

    companion object {

        /**
         * Each call builds a new database handle. fallbackToDestructiveMigration makes Room drop
         * and recreate all tables, losing stored rows, whenever no registered migration covers the
         * installed version.
         */
        fun createDatabase(context: Context): MiOxxoDatabase {
            MigrationEightToTen()
            return Room.databaseBuilder(context, MiOxxoDatabase::class.java, "MiOXXO")
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * The constructor arguments declare the start and end schema versions that this step
         * upgrades between.
         */
        class MigrationEightToTen : Migration(8, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // SQLite cannot redefine an existing table in place, so the rows are parked in a
                // TEMPORARY table with the same columns, visible only on this connection. Every
                // column is NOT NULL, so an old row with a null in any of them makes the copy
                // fail.
                database.execSQL(
                    "CREATE TEMPORARY TABLE `products_backup` (`discount_price` INTEGER NOT NULL, " +
                            "`id` TEXT NOT NULL, " +
                            "`image` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`price` INTEGER NOT NULL, " +
                            "`short_description` TEXT NOT NULL, " +
                            "`sku` TEXT NOT NULL, " +
                            "`quantity` INTEGER NOT NULL, " +
                            "`age_restriction` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`id`))"
                )
                // INSERT ... SELECT without a target column list fills columns by position, so
                // this SELECT order must match the CREATE order exactly.
                database.execSQL(
                    "INSERT INTO `products_backup` SELECT " +
                            "discount_price, " +
                            "id, " +
                            "image, name, " +
                            "price, " +
                            "short_description, " +
                            "sku, " +
                            "quantity, " +
                            "age_restriction " +
                            "FROM `products`"
                )
                database.execSQL("DROP TABLE `products`")

                //Recreate table
                database.execSQL(
                    "CREATE TABLE `products` (`discount_price` INTEGER NOT NULL, " +
                            "`id` TEXT NOT NULL, " +
                            "`image` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`price` INTEGER NOT NULL, " +
                            "`short_description` TEXT NOT NULL, " +
                            "`sku` TEXT NOT NULL, " +
                            "`quantity` INTEGER NOT NULL, " +
                            "`age_restriction` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`id`))"
                )


                database.execSQL(
                    "INSERT INTO `products` SELECT " +
                            "discount_price, " +
                            "id, " +
                            "image, name, " +
                            "price, " +
                            "short_description, " +
                            "sku, " +
                            "quantity, " +
                            "age_restriction " +
                            "FROM `products_backup`"
                )

                // The backup is dropped after its rows are restored, which frees the
                // products_backup name for the second CREATE below.
                database.execSQL("DROP TABLE `products_backup`")

                //New table
                database.execSQL(
                    "CREATE TABLE `ChangePaymentMethodDisallowed` (" +
                            "`uid` INTEGER NOT NULL, " +
                            "`orderId` TEXT NOT NULL, " +
                            "`paymentMethodDisallowed` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`uid`))"
                )



                // This creates products_backup again and fills it from the rebuilt products table,
                // using the same layout and positional column order as the first copy.
                database.execSQL(
                    "CREATE TEMPORARY TABLE `products_backup` (`discount_price` INTEGER NOT NULL, " +
                            "`id` TEXT NOT NULL, " +
                            "`image` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`price` INTEGER NOT NULL, " +
                            "`short_description` TEXT NOT NULL, " +
                            "`sku` TEXT NOT NULL, " +
                            "`quantity` INTEGER NOT NULL, " +
                            "`age_restriction` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`id`))"
                )
                database.execSQL(
                    "INSERT INTO `products_backup` SELECT " +
                            "discount_price, " +
                            "id, " +
                            "image, name, " +
                            "price, " +
                            "short_description, " +
                            "sku, " +
                            "quantity, " +
                            "age_restriction " +
                            "FROM `products`"
                )
            }

        }

    }

    /**
     * Room generates the body of each abstract getter below at build time.
     */
    abstract fun addressDao(): AddressDao

    abstract fun productDao(): ProductDao

    abstract fun favoriteProductsDao(): FavoriteProductsDao

    abstract fun changePaymentMethodDao(): ChangePaymentMethodDao

    abstract fun qrAliasDao(): QrAliasDao

    abstract fun chipsDao(): DataSenderDao
}
