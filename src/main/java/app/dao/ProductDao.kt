/*
 * Room data-access interface for the products and chips tables. Product reads come either once or
 * as LiveData, which Room re-queries and emits again whenever the table changes. Blocking methods
 * need a background thread unless the database allows main-thread queries.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.eldevex.oxxo_core.delivery.products.model.Chips
import com.eldevex.oxxo_core.delivery.products.model.Product

@Dao
interface ProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProducts(products: List<Product>)

    /**
     * Deletes every product whose sku is not in skus and returns the count. An empty list makes
     * NOT IN () true for every row, so every product is removed.
     */
    @Query("DELETE FROM products WHERE sku NOT IN (:skus)")
    fun deleteProductsNotIn(skus: List<String>): Int

    @Query("SELECT * FROM products WHERE sku = :productId")
    fun getProductBySku(productId: String): Product

    @Query("SELECT quantity FROM products WHERE sku = :sku")
    fun getProductQuantity(sku: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProduct (product: Product): Long

    @Delete
    fun deleteProduct(product: Product): Int

    /**
     * Returns the same rows as getProductsByCarSelected, but as LiveData that is observed for
     * later changes instead of being read once.
     */
    @Query("SELECT * FROM products where car_selected = :carSelected ORDER BY name ASC")
    fun getProductsByCarSelectedLive(carSelected: String): LiveData<List<Product>>

    @Query("SELECT * FROM products where car_selected = :carSelected ORDER BY name ASC")
    suspend fun getProductsByCarSelected(carSelected: String): List<Product>

    @Delete
    fun deleteProducts(products: List<Product>): Int


    /*********CHIPS DAO*********/

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChip(chips: Chips): Long

    /**
     * Lists chips with the highest id first.
     */
    @Query("SELECT * FROM chips ORDER BY id DESC")
    fun getChipsLive(): LiveData<List<Chips>>

    /**
     * Both chip deletes return the number of rows removed, which is zero when nothing matched.
     * Deleting by name removes every chip that has that name.
     */
    @Query("DELETE FROM chips WHERE id = (:id)")
    fun deleteChipById(id: Int): Int

    @Query("DELETE FROM chips WHERE name = (:name)")
    fun deleteChipByName(name: String): Int

    @Delete
    fun deleteChips(chips: List<Chips>): Int


}
