/*
 * Exposes the three gift operations by forwarding each one to GiftDataSource and returning its
 * ApiResult unchanged. The class and its methods are open, so subclasses can override any single
 * operation.
 */
package app.gifting

import app.api.ApiResult
import com.eldevex.oxxo_core.gifting.model.CreateGiftResponse
import com.eldevex.oxxo_core.gifting.model.GiftHistoryResponse
import com.eldevex.oxxo_core.gifting.model.RedeemGiftResponse
import javax.inject.Inject

open class GiftRepository @Inject constructor(
    private val dataSource: GiftDataSource
) {
    open suspend fun createGift(points: String): ApiResult<CreateGiftResponse> =
        dataSource.createGift(points)

    open suspend fun getGiftHistory(): ApiResult<GiftHistoryResponse> =
        dataSource.getGiftHistory()

    open suspend fun redeemGift(code: String): ApiResult<RedeemGiftResponse> =
        dataSource.redeemGift(code)
}
