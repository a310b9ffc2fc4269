package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponse
import javax.inject.Inject

/**
 * Yields the full FastPaymentsAliasDetailResponse, whereas EditAliasTaeUseCase yields
 * FastPaymentsAliasDetailResponseData.
 */
class GetAliasDetailUseCase @Inject constructor(
    private val repo: LanreLixRepository2
) {
    /**
     * Fetches the detail of a single QR/TAE alias identified by [id].
     *
     * @return [ApiResult.Success] with the alias detail, [ApiResult.Error] otherwise.
     */
    suspend fun getAliasDetail(id: String): ApiResult<FastPaymentsAliasDetailResponse> =
        repo.fetchAliasDetail(id)
}
