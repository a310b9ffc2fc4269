package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpBodyParam
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpResponse
import javax.inject.Inject

/**
 * Passes params straight to LanreLixRepository2.lookUpBin without checking them, and returns
 * its ApiResult as is.
 */
class LookUpBinUseCase @Inject constructor(
    private val repo: LanreLixRepository2
) {
    /**
     * Looks up the card BIN described by [params].
     *
     * @return [ApiResult.Success] with the bin lookup result, [ApiResult.Error] otherwise.
     */
    suspend fun lookUpBin(params: BinLookUpBodyParam): ApiResult<BinLookUpResponse> =
        repo.lookUpBin(params)
}
