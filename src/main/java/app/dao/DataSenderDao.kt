/*
 * Room data-access interface that stores and reads DataSenderSensitive rows through suspend calls,
 * either one by idQr or all at once.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.eldevex.oxxo_core.core.database.DataSenderSensitive

@Dao
interface DataSenderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDataSender(dataSender: DataSenderSensitive): Long

    /**
     * Returns null when no row has this idQr.
     */
    @Query("SELECT * FROM DataSenderSensitive WHERE idQr == :id")
    suspend fun getDataSenderById(id: String): DataSenderSensitive?


    @Query("SELECT * FROM DataSenderSensitive")
    suspend fun getAllDataSenders(): List<DataSenderSensitive>

}
