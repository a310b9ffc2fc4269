/*
 * Room data-access interface storing ChangePaymentMethodDisallowed records and looking them up by
 * order id. Its methods block, so Room rejects them on the main thread unless the database enables
 * that.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.eldevex.oxxo_core.core.database.ChangePaymentMethodDisallowed

@Dao
interface ChangePaymentMethodDao {
    // Insertar registro
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChangePaymentMethod(changePaymentMethodDisallowed: ChangePaymentMethodDisallowed): Long

    // Eliminar registro (devuelve el número de filas afectadas)
    @Delete
    fun deleteChangePaymentMethod(changePaymentMethodDisallowed: ChangePaymentMethodDisallowed): Int

    /**
     * Returns null when the order has no record.
     */
    @Query("SELECT * FROM ChangePaymentMethodDisallowed WHERE orderId == :orderId")
    fun getChangePaymentMethodByOrderId(orderId: String): ChangePaymentMethodDisallowed?

}
