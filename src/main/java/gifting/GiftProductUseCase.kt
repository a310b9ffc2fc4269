/*
 * Exposes gift-product lookup and the scheduled-order minimum-amount query by forwarding each
 * request to GiftProductRepositoryImpl. Calls flow from use case to repository to data source to
 * the stamps API, with no validation at this layer.
 */
package gifting

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.checkout.model.AttributesItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.checkout.model.MinimunAmountOrderScheduled
import com.eldevex.oxxo_core.gifting.model.GiftProductModel
import com.eldevex.oxxo_core.gifting.model.GiftProductResponse
import javax.inject.Inject

class GiftProductUseCase @Inject constructor(private val giftProductRepo: GiftProductRepositoryImpl) {

    suspend fun getGiftProduct(items: GiftProductModel): ApiResult<GiftProductResponse> {
        return giftProductRepo.getGiftProduct(items)
    }

    suspend fun getMinimumAmount(items: AttributesItemsOrderScheduled): ApiResult<MinimunAmountOrderScheduled> {
        return giftProductRepo.getMinimumAmount(items)
    }
}
