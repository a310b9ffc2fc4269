/*
 * Room data-access interface for the Address table, with an implementation Room generates. Every
 * method suspends, so it must be called from a coroutine.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.eldevex.oxxo_core.core.database.Address

@Dao
interface AddressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAddress(address: Address): Long

    @Query("SELECT * FROM Address")
    suspend fun getAllAddresses(): List<Address>

    /**
     * Reads only the row whose uid is 1 and returns null when that row is absent.
     */
    @Query("SELECT * FROM Address WHERE uid == 1")
    suspend fun getAddress(): Address?

    @Update
    suspend fun updateAddress(address: Address): Int

    @Query("DELETE FROM Address")
    suspend fun deleteAllAddresses(): Int // Retorna el número de filas eliminadas
}
