package app.lanrelix.data

import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import javax.inject.Inject

/**
 * These methods return plain values rather than ApiResult, so callers get no ApiResult.Error and
 * must handle failures as the repository reports them.
 */
class FastPaymentsAliasUseCase @Inject constructor(
    private val fastPaymentsRepo: LanreLixRepository2
) {
    /**
     * Returns the number of aliases matching [alias].
     */
    suspend fun getAliasCount(alias: String): Int =
        fastPaymentsRepo.countAlias(alias)

    /**
     * Returns the list of aliases matching [type].
     */
    suspend fun getAliasesByType(type: Int): List<QRAlias> =
        fastPaymentsRepo.getAliasesByType(type)

    /**
     * Looks up the alias matching [alias].
     */
    suspend fun getAliasByName(alias: String): QRAlias? =
        fastPaymentsRepo.findAlias(alias)

    /**
     * Saves [qrAlias] and returns the repository's result.
     */
    suspend fun saveAlias(qrAlias: QRAlias): Long =
        fastPaymentsRepo.saveAlias(qrAlias)
}
