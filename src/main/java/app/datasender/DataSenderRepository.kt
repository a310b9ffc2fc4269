/*
 * Repository over DataSenderLocalDataSource that forwards save, lookup by QR id and list-all calls
 * unchanged, holding no state and adding no caching or mapping.
 */
package app.datasender

import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import javax.inject.Inject

class DataSenderRepository @Inject constructor(
    private val dataSenderLocalDataSource: DataSenderLocalDataSource
) {
    suspend fun saveDataSender(dataSender: DataSenderSensitive) = dataSenderLocalDataSource.saveDataSender(dataSender)

    suspend fun getDataSenderByIdQr(idQr: String) = dataSenderLocalDataSource.getDataSenderByIdQr(idQr)

    suspend fun getAllDataSenders() = dataSenderLocalDataSource.getAllDataSenders()

}
