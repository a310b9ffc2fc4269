/*
 * Calls the stamps API for gift products and for the scheduled-order minimum amount, turning each
 * HTTP response into an ApiResult. The public methods run the private request helpers inside
 * safeApiCall with a message, so callers go through that wrapper rather than the raw requests.
 */
package gifting

import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.delivery.checkout.model.AttributesItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.checkout.model.MinimunAmountOrderScheduled
import com.eldevex.oxxo_core.gifting.model.GiftProductModel
import com.eldevex.oxxo_core.gifting.model.GiftProductResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class GiftProductDataSource @Inject constructor(private val stampsApi: StampsApi) {

    private suspend fun requestGiftProduct(items: GiftProductModel): ApiResult<GiftProductResponse> {
        return stampsApi.getGiftProducts(items).await().run {
            // A successful status with a null body still counts as an error, so Success never
            // holds null; the error path builds an ApiError from errorBody().
            if (isSuccessful && body() != null) {
                ApiResult.Success(body()!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(errorBody())))
            }
        }
    }

    /**
     * Uses the same success and error mapping as requestGiftProduct, but for the minimum-amount
     * endpoint.
     */
    private suspend fun requestMinimumAmount(items: AttributesItemsOrderScheduled): ApiResult<MinimunAmountOrderScheduled> {
        return stampsApi.getMinimumAmountScheduled(items).await().run {
            if (isSuccessful && body() != null) {
                ApiResult.Success(body()!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(errorBody())))
            }
        }
    }

    suspend fun getGiftProduct(model: GiftProductModel) = safeApiCall({ requestGiftProduct(model) },
            "Cannot get gift product")

    suspend fun getMinimumAmount(scheduled: AttributesItemsOrderScheduled) = safeApiCall({ requestMinimumAmount(scheduled) },
            "Cannot get gift product")
}
