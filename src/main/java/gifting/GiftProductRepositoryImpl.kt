/*
 * Thin repository over GiftProductDataSource: each method passes its model straight through and
 * returns the data source's ApiResult unchanged, with no caching or mapping. GiftProductUseCase
 * depends on this concrete class directly.
 */
package gifting

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.checkout.model.AttributesItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.checkout.model.MinimunAmountOrderScheduled
import com.eldevex.oxxo_core.gifting.model.GiftProductModel
import com.eldevex.oxxo_core.gifting.model.GiftProductResponse
import javax.inject.Inject

class GiftProductRepositoryImpl @Inject constructor(
        private val giftProductDataSource: GiftProductDataSource
) {

    suspend fun getGiftProduct(items: GiftProductModel): ApiResult<GiftProductResponse> {
        return giftProductDataSource.getGiftProduct(items)
    }

    suspend fun getMinimumAmount(items: AttributesItemsOrderScheduled): ApiResult<MinimunAmountOrderScheduled> {
        return giftProductDataSource.getMinimumAmount(items)
    }

}
