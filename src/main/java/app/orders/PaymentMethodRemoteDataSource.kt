/*
 * Sends a payment-method change for an order to OxxoApi and maps the HTTP response to an
 * ApiResult. The public changePaymentMethod wraps requestChangePaymentMethod in
 * ApiCallHelper.safeApiCall, and only that inner method talks to the API.
 */
package app.orders

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodRequestBody
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodResponse
import javax.inject.Inject

class PaymentMethodRemoteDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    suspend fun changePaymentMethod(
        body: ChangePaymentMethodRequestBody,
        orderId: String
    ): ApiResult<ChangePaymentMethodResponse> {
        return ApiCallHelper.safeApiCall(
            { requestChangePaymentMethod(body, orderId) },
            "Cannot get active orders"
        )
    }

    /**
     * The body comes before orderId, the same order that changePaymentMethod on OxxoApi takes.
     */
    suspend fun requestChangePaymentMethod(
        bodyRequest: ChangePaymentMethodRequestBody,
        orderId: String
    ): ApiResult<ChangePaymentMethodResponse> {
        return stampsApi.changePaymentMethod(bodyRequest, orderId).await().run {
            when {
                // A successful status needs a non-null body before it becomes Success. Otherwise
                // errorBody() goes through ErrorBuilder into an ApiError.
                isSuccessful && body() != null -> {
                    ApiResult.Success(body()!!)
                }
                else -> ApiResult.Error(ApiError(ErrorBuilder().build(errorBody())))
            }
        }
    }

}
