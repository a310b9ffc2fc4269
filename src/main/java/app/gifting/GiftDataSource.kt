/*
 * Wraps the create, history and redeem gift calls of StampsApi into ApiResult values. Each public
 * method passes a private worker to ApiCallHelper.safeApiCall, along with a message for that
 * helper. The worker awaits the call and returns Success only when the response is successful and
 * has a body. Otherwise it returns Error, wrapping an ApiError built from the error body.
 */
package app.gifting

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.gifting.model.CreateGiftRequest
import com.eldevex.oxxo_core.gifting.model.CreateGiftResponse
import com.eldevex.oxxo_core.gifting.model.GiftHistoryResponse
import com.eldevex.oxxo_core.gifting.model.RedeemGiftRequest
import com.eldevex.oxxo_core.gifting.model.RedeemGiftResponse
import javax.inject.Inject

class GiftDataSource @Inject constructor(
    private val stampsApi: StampsApi
) {
    suspend fun createGift(points: String): ApiResult<CreateGiftResponse> =
        ApiCallHelper.safeApiCall({ createGiftForPoints(points) }, "Cannot create a gift")

    private suspend fun createGiftForPoints(amountOfPoints: String): ApiResult<CreateGiftResponse> {
        // A non-numeric string such as "10a" makes toInt throw before any request is sent, inside
        // the block handed to safeApiCall.
        val response = stampsApi.createGift(CreateGiftRequest(amountOfPoints.toInt())).await()
        // A successful status with a null body also takes the Error branch, so its ApiError is
        // built from errorBody.
        return if (response.isSuccessful() && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }

    suspend fun getGiftHistory(): ApiResult<GiftHistoryResponse> =
        ApiCallHelper.safeApiCall({ fetchGiftHistory() }, "Cannot get gift history")

    private suspend fun fetchGiftHistory(): ApiResult<GiftHistoryResponse> {
        val response = stampsApi.getGiftHistory().await()
        return if (response.isSuccessful() && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }

    suspend fun redeemGift(code: String): ApiResult<RedeemGiftResponse> =
        ApiCallHelper.safeApiCall({ redeemGiftByCode(code) }, "Cannot redeem a gift")

    private suspend fun redeemGiftByCode(code: String): ApiResult<RedeemGiftResponse> {
        // The code string is sent as given, with no trimming or format check here.
        val response = stampsApi.redeemGift(RedeemGiftRequest(code)).await()
        return if (response.isSuccessful() && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }
}
