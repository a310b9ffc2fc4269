/*
 * Room data-access interface for the favoriteProducts table. It covers bulk or single inserts,
 * deletes, and reads sorted by sku or filtered to one sku.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts

@Dao
interface FavoriteProductsDao {


    /**
     * REPLACE overwrites any row with the same key, so inserting a favorite again updates it
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFavorites(favoriteProducts: List<FavoriteProducts>)

    @Query("SELECT * FROM favoriteProducts ORDER BY sku ASC")
    fun getAllFavorites(): MutableList<FavoriteProducts>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFavorite(favoriteProducts: FavoriteProducts): Long

    @Delete
    fun deleteFavorite(favoriteProducts: FavoriteProducts): Int

    @Query("SELECT * FROM favoriteProducts WHERE sku = :productSKU")
    fun getFavoritesBySku(productSKU: String): List<FavoriteProducts>


}
