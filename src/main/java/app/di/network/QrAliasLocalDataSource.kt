/*
 * Wraps QrAliasDao in suspend functions and forwards each call to a single DAO query, so empty,
 * missing and duplicate records are handled as the DAO handles them.
 */
package app.di.network

import app.dao.QrAliasDao
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import javax.inject.Inject

class QrAliasLocalDataSource @Inject constructor(private val fastPaymentsDao: QrAliasDao) {

    suspend fun countAlias(alias: String): Int {
        return fastPaymentsDao.deleteQrAlias(alias)
    }

    suspend fun getAliasesByType(type: Int): List<QRAlias> {
        return fastPaymentsDao.getQrAliasesByType(type)
    }

    /**
     * Passes on the DAO's nullable result, so an unknown alias gives null.
     */
    suspend fun findAlias(alias: String): QRAlias? {
        return fastPaymentsDao.getQrAliasByAlias(alias)
    }

    /**
     * Returns the Long that the DAO's insertQrAlias returns.
     */
    suspend fun saveAlias(qrAlias: QRAlias): Long {
        return fastPaymentsDao.insertQrAlias(qrAlias)
    }
}
