/*
 * Turns four order-scoped invoice calls on OxxoApi into ApiResult values. Each public suspend
 * method passes a private request function and a failure message to ApiCallHelper.safeApiCall. The
 * request function awaits the deferred HTTP response and maps it to Success or Error. All four
 * paths share only the injected stampsApi and keep no state of their own, so the calls need no
 * particular order.
 */
package app.invoices

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import com.eldevex.oxxo_core.invoices.model.BillingTAEInformationResponse
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelRequest
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.GenretedInvoiceResponse
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceRequest
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class InvoiceApiClient @Inject constructor(val stampsApi: OxxoApi) {

    suspend fun generateTaeInvoice(
        orderId: String, body: GenerateTAEInvoiceModelRequest
    ) =
        ApiCallHelper.safeApiCall({ requestGenerateTaeInvoice(orderId, body) }, "Cannot get taeinvoices")


    private suspend fun requestGenerateTaeInvoice(
        orderId: String, body: GenerateTAEInvoiceModelRequest
    ): ApiResult<GenerateTAEInvoiceModelResponse> {
        // await suspends until the call completes, so the response is read only after the request
        // has finished.
        val response = stampsApi.generateTaeInvoice(orderId, body).await()

        if (response.isSuccessful())
            // A successful status with a null body does not return here and falls through to the
            // error branch, so Success always carries a non-null body.
            response.body()?.let { return ApiResult.Success(it) }

        // Reached on a non-success status or an empty successful body; the error body is passed
        // through ErrorBuilder and wrapped in ApiError.
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun getTaeInvoiceInfo(orderId: String) =
        ApiCallHelper.safeApiCall({ requestTaeInvoiceInfo(orderId) }, "Cannot get TAE invoice info")


    private suspend fun requestTaeInvoiceInfo(orderId: String): ApiResult<BillingTAEInformationResponse> {
        val response = stampsApi.getTaeBillingInfo(orderId).await()

        if (response.isSuccessful())
            response.body()?.let { return ApiResult.Success(it) }

        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun getInvoices(orderId: String) =
        ApiCallHelper.safeApiCall({ requestInvoices(orderId) }, "Cannot get invoices")


    /**
     * The parameter is named order here but is used as the same order identifier as in the other
     * calls.
     */
    private suspend fun requestInvoices(order: String): ApiResult<GenretedInvoiceResponse> {
        val response = stampsApi.getInvoicedTickets(order).await()

        if (response.isSuccessful())
            response.body()?.let { return ApiResult.Success(it) }

        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun resendTaeInvoice(orderId: String, body: ResendTAEInvoiceRequest) =
        ApiCallHelper.safeApiCall({ requestResendTaeInvoice(orderId, body) }, "Cannot get TAE invoice resend")


    private suspend fun requestResendTaeInvoice(orderId: String, body: ResendTAEInvoiceRequest): ApiResult<ResendTAEInvoiceResponse> {
        val response = stampsApi.resendTaeInvoice(orderId, body).await()

        if (response.isSuccessful())
            response.body()?.let { return ApiResult.Success(it) }

        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

}
