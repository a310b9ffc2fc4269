/*
 * Turns four card operations on StampsApi (add, confirm a verification amount, delete, verify)
 * into ApiResult values. Each public method hands a private request function to
 * ApiCallHelper.safeApiCall along with a fixed message for that operation. The private function
 * awaits the API call, then returns ApiResult.Success for a successful response with a body, or
 * ApiResult.Error built by ErrorBuilder from the error body. No state is shared between calls
 * beyond the injected StampsApi.
 */
package app.payment.cards

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import com.eldevex.oxxo_core.payment_options.model.AddCardRequestBody
import com.eldevex.oxxo_core.payment_options.model.AddCardResponse
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountRequest
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountResponse
import com.eldevex.oxxo_core.payment_options.model.CardVerificationResponse
import okhttp3.ResponseBody
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class CardRemoteDataSource @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun addCard(body: AddCardRequestBody): ApiResult<AddCardResponse> {
        // The lambda defers postAddCard, so the call only starts inside safeApiCall.
        return ApiCallHelper.safeApiCall({ postAddCard(body) }, "Cannot add the card")
    }

  private suspend fun  postAddCard(body: AddCardRequestBody): ApiResult<AddCardResponse> {
    val response = stampsApi.addCard(body).await()
    // Success needs both isSuccessful and a non-null body; a successful response whose body is
    // null falls through to the Error branch.
    if (response.isSuccessful) response.body()?.let { return ApiResult.Success(it) }
    return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
  }

  suspend fun confirmCardAmount(cardId: String, request: CardVerificationAmountRequest): ApiResult<CardVerificationAmountResponse> {
    return ApiCallHelper.safeApiCall({ postCardVerificationAmount(cardId, request)}, "Cannot confirm ammount")
  }

  private suspend fun postCardVerificationAmount(cardId: String, amount: CardVerificationAmountRequest): ApiResult<CardVerificationAmountResponse>{
    val response = stampsApi.confirmCardVerification(cardId, amount).await()
    if (response.isSuccessful) response.body()?.let { return ApiResult.Success(it) }
    return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
  }

  /**
   * The body is handed back as a raw ResponseBody rather than parsed into a model.
   */
  private suspend fun requestDeleteCard(cardId: String): ApiResult<ResponseBody> {
    val response = stampsApi.deleteCard(cardId).await()
    if (response.isSuccessful) response.body()?.let { return ApiResult.Success(it) }
    return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
  }

  suspend fun deleteCard(cardId: String): ApiResult<ResponseBody> {
    return ApiCallHelper.safeApiCall({requestDeleteCard(cardId)}, "Cannot delete the card")
  }

  suspend fun verifyCard(cardId: String): ApiResult<CardVerificationResponse> {
    return ApiCallHelper.safeApiCall({ requestVerifyCard(cardId) }, "Cannot verify card")
  }

  private suspend fun requestVerifyCard(cardId: String): ApiResult<CardVerificationResponse> {
    val request = stampsApi.verifyCard(cardId).await()
    // The null-body rule here matches postAddCard, written as a block instead of one line.
    if (request.isSuccessful) {
      request.body()?.let { return ApiResult.Success(it) }
    }
    return ApiResult.Error(ApiError(ErrorBuilder().build(request.errorBody())))
  }
}
