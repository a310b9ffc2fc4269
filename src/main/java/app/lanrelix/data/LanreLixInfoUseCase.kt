package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.InfoPaymentsFast
import com.eldevex.oxxo_core.quick_payments.model.InfoQrsSendsOxxo
import com.eldevex.oxxo_core.quick_payments.model.LanreLixAliasListResponse
import com.eldevex.oxxo_core.quick_payments.model.ResponseInfoItemsFastPayments
import javax.inject.Inject

/**
 * getAliasList uses repo.fetchAliasList, while getPaymentsFastInfo uses repo.fetchAliasList2.
 * Their results have different types, so the two are not interchangeable. Every method returns the
 * repository's ApiResult unchanged.
 */
class LanreLixInfoUseCase @Inject constructor(
    private val repo: LanreLixRepository2
) {
    /**
     * Returns the list of QuickPayment aliases.
     *
     * @return [ApiResult.Success] with the alias list, [ApiResult.Error] otherwise.
     */
    suspend fun getAliasList(): ApiResult<LanreLixAliasListResponse> = repo.fetchAliasList()

    /**
     * Returns the list of QR sends.
     *
     * @return [ApiResult.Success] with the QR sends, [ApiResult.Error] otherwise.
     */
    suspend fun getQrSendsInfo(): ApiResult<List<InfoQrsSendsOxxo>> =
        repo.fetchQrSends()

    /**
     * Returns information about Fast Payments items.
     */
    suspend fun getFastPaymentsInfo(): ApiResult<ResponseInfoItemsFastPayments> =
        repo.fetchFastPaymentsInfo()

    /**
     * Returns information about Fast Payments.
     */
    suspend fun getPaymentsFastInfo(): ApiResult<List<InfoPaymentsFast>> =
        repo.fetchAliasList2()
}
