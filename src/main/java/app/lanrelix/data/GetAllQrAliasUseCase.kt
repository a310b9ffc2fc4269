package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.AllQrAliasResponse
import javax.inject.Inject

/**
 * Here type is a String, while FastPaymentsAliasUseCase.getAliasesByType takes an Int.
 */
class GetAllQrAliasUseCase @Inject constructor(
    private val repo: LanreLixRepository2
) {
    /**
     * Fetches all QR aliases of the given [type].
     *
     * @return [ApiResult.Success] with the aliases, [ApiResult.Error] otherwise.
     */
    suspend fun getAllQrAliases(type: String): ApiResult<AllQrAliasResponse> =
        repo.fetchAllQrAliases(type)
}
