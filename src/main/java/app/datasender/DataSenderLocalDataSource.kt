/*
 * Wraps DataSenderDao in suspend methods that save a DataSenderSensitive record, look one up by
 * its QR id, or load them all, each delegating directly.
 */
package app.datasender

import app.dao.DataSenderDao
import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import javax.inject.Inject

class DataSenderLocalDataSource @Inject constructor(
    private val database: DataSenderDao
) {
    suspend fun saveDataSender(dataSender: DataSenderSensitive) = database.insertDataSender(dataSender)

    suspend fun getDataSenderByIdQr(idQr: String) =
        database.getDataSenderById(idQr)

    suspend fun getAllDataSenders() = database.getAllDataSenders()
}
