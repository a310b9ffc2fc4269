/*
 * Sends checkout requests through StampsApi and turns each HTTP response into an ApiResult. Each
 * plain method awaits the call, returns Success with the parsed body, or otherwise builds an Error
 * from the error body with ErrorBuilder. Each Safe variant runs its plain method inside
 * safeApiCall with a fixed error message, and those are the entry points the gateway uses.
 */
package checkout

import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.delivery.checkout.model.CreateEcommerceOrderBodyParams
import com.eldevex.oxxo_core.delivery.checkout.model.EcommerceOrderResponse
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderBodyRequest
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderModelResponse
import javax.inject.Inject

class CheckoutRepository @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun createEcommerceOrder(body: CreateEcommerceOrderBodyParams): ApiResult<EcommerceOrderResponse> {
        // await suspends until the response arrives; a response whose status is outside the
        // success range is still returned here rather than failing.
        val response = stampsApi.createEcommerceOrder(body).await()
        // A successful status with a null body falls through to the Error branch below, as does
        // any non-success status.
        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        // For that successful-but-empty case, errorBody() is handed to ErrorBuilder as it stands.
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun createEcommerceOrderSafe(params: CreateEcommerceOrderBodyParams): ApiResult<EcommerceOrderResponse> {
        // The lambda defers the request so safeApiCall controls when it runs and can report
        // failures under the given message.
        return safeApiCall(
                call = { createEcommerceOrder(params) },
                errorMessage = "Cannot Process Ecommerce Order"
        )
    }

    suspend fun processOrder(body: ProcessOrderBodyRequest, newCheckout: Boolean, coverageAreaId: String): ApiResult<ProcessOrderModelResponse> {
        // Both the flag and the coverage area id are sent with the body on the same API call.
        val response = stampsApi.processOrder(body, newCheckout, coverageAreaId).await()
        if (response.isSuccessful) {
            response.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun processOrderSafe(request: ProcessOrderBodyRequest, newCheckout: Boolean, availableCoverageAreaId: String): ApiResult<ProcessOrderModelResponse> {
        return safeApiCall(
                call = { processOrder(request,newCheckout, availableCoverageAreaId) },
                errorMessage = "Cannot Process Order"
        )
    }
}
