/*
 * Turns each payment-related endpoint of the injected OxxoApi into a suspend call that returns an
 * ApiResult instead of a raw response. Every public method passes a lambda that calls its private
 * fetch function to ApiCallHelper.safeApiCall, along with a fixed error message. The fetch
 * function awaits the call and returns Success only when the response is successful and has a
 * non-null body. Every other case becomes an Error built from the response's error body. The
 * injected API is the only field, and no results are cached between calls.
 */
package app.payments

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.payments.model.CardAvailableEcommerceResponse
import com.eldevex.oxxo_core.payments.model.CarrierOptionsResponse
import com.eldevex.oxxo_core.payments.model.InvoiceRequest
import com.eldevex.oxxo_core.payments.model.InvoiceResponse
import com.eldevex.oxxo_core.payments.model.OnlineAmountSelectionResponse
import com.eldevex.oxxo_core.payments.model.OrderRequest
import com.eldevex.oxxo_core.payments.model.OrderResponse
import com.eldevex.oxxo_core.payments.model.OxxoFeeBodyRequest
import com.eldevex.oxxo_core.payments.model.OxxoFeeResponse
import com.eldevex.oxxo_core.payments.model.PaymentMethodResponse
import com.eldevex.oxxo_core.payments.model.ReceiptResponse
import com.eldevex.oxxo_core.payments.model.ResponseValidateCard
import com.eldevex.oxxo_core.payments.model.ServiceDetailsResponse
import com.eldevex.oxxo_core.payments.model.ServicesResponse
import com.eldevex.oxxo_core.payments.model.TopUpsResponse
import com.eldevex.oxxo_core.payments.model.UtilityBody
import javax.inject.Inject

/**
 * This class handles logic for operations with network.
 */
class PaymentRepository @Inject constructor(private val stampsApi: OxxoApi) {

    /**
     * The receipt is looked up by order id; the whole request runs inside the lambda given to
     * safeApiCall, and the message is passed alongside it for that helper's failure handling.
     */
    suspend fun getReceipt(orderId: String): ApiResult<ReceiptResponse> {
       return ApiCallHelper.safeApiCall(call = { getReceiptById(orderId) }, errorMessage = "Cannot get receipt")
    }

    /**
     * Every private fetch function in this class has the same three outcomes, and this one is the
     * template: successful with a body, successful with no body, or unsuccessful.
     */
    private suspend fun getReceiptById(orderId: String): ApiResult<ReceiptResponse> {
        val call = stampsApi.getReceipt(orderId)
        // await suspends until the call finishes; an HTTP error status still arrives here as a
        // response, so the failure case is decided by isSuccessful below rather than by an
        // exception.
        val response = call.await()
        if (response.isSuccessful) {
            val receipt = response.body()
            // A successful response with no body, such as an empty 204, skips this return and
            // reaches the Error branch, where Retrofit's errorBody() is null for successful
            // responses, so ErrorBuilder receives null.
            receipt?.let {
               return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Resolves a service by its id; getServiceByName below produces the same response type but
     * through a different endpoint.
     */
    suspend fun getServiceDetails(serviceId: String): ApiResult<ServiceDetailsResponse> {
       return ApiCallHelper.safeApiCall(call = { fetchServiceDetailsById(serviceId) }, errorMessage = "Cannot get service details")
    }

    suspend fun getServiceByName(name: String): ApiResult<ServiceDetailsResponse> {
        // The requested name is interpolated into the error message, so a failed lookup reports
        // which name was asked for.
        return ApiCallHelper.safeApiCall(call = { fetchServiceByName(name) }, errorMessage = "Cannot get service with name $name")
    }

    private suspend fun fetchServiceByName(serviceName: String): ApiResult<ServiceDetailsResponse> {
        // Lookup by name uses the utility-details endpoint, not getServiceDetails, even though the
        // result is read as the same ServiceDetailsResponse.
        val call = stampsApi.getUtilityDetails(serviceName)
        val response = call.await()
        if (response.isSuccessful) {
            val data = response.body()
            data?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    private suspend fun fetchServiceDetailsById(serviceId: String): ApiResult<ServiceDetailsResponse> {
        val call = stampsApi.getServiceDetails(serviceId)
        val response = call.await()
        if (response.isSuccessful) {
            val service = response.body()
            service?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * itemsPerPage and page are forwarded unchanged; zero or negative values are not checked here
     * and are left to the server.
     */
    suspend fun getServices(itemsPerPage: Int, page: Int): ApiResult<ServicesResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchServices(itemsPerPage, page) }, errorMessage = "Cannot get services")
    }

    private suspend fun fetchServices(itemsPerPage: Int, page: Int) : ApiResult<ServicesResponse> {
        val call = stampsApi.getUtilities(itemsPerPage, page)
        val response = call.await()
        if (response.isSuccessful) {
            val data = response.body()
            data?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Paginates exactly like getServices, but against the top-ups endpoint and its own response
     * type.
     */
    suspend fun getTopUps(itemsPerPage: Int, page: Int): ApiResult<TopUpsResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchTopUps(itemsPerPage, page) }, errorMessage = "Cannot get top ups")
    }

    private suspend fun fetchTopUps(itemsPerPage: Int, page: Int): ApiResult<TopUpsResponse> {
        val call = stampsApi.getTopUps(itemsPerPage, page)
        val response = call.await()
        if (response.isSuccessful) {
            val data = response.body()
            data?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Asks the server how much to pay for a utility, given the reference read from a barcode.
     */
    suspend fun getUtilityInfo(utilityId: String, barcodeReference: String): ApiResult<OnlineAmountSelectionResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchUtilityInfo(utilityId, barcodeReference) }, errorMessage = "Cannot get utility info")
    }

    private suspend fun fetchUtilityInfo(utilityId: String, barcodeReference: String): ApiResult<OnlineAmountSelectionResponse> {
        // The id goes into the request as its own argument, while the barcode reference travels
        // wrapped in a UtilityBody as the request body.
        val call = stampsApi.queryUtilityAmount(utilityId, UtilityBody(barcodeReference))
        val response = call.await()
        if (response.isSuccessful) {
            val item = response.body()
            item?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Each invocation sends a new createOrder request; nothing in this class guards against
     * placing the same order twice if a caller repeats the call.
     */
    suspend fun placeOrder(request: OrderRequest): ApiResult<OrderResponse> {
        return ApiCallHelper.safeApiCall(call = { submitOrder(request) }, errorMessage = "Cannot place order")
    }

    private suspend fun submitOrder(orderRequest: OrderRequest): ApiResult<OrderResponse> {
        val call = stampsApi.createOrder(orderRequest)
        val response = call.await()
        if (response.isSuccessful) {
            val order = response.body()
            order?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * The card id is sent as given, and the server's verdict comes back in ResponseValidateCard.
     */
    suspend fun validateCard(idCard: String): ApiResult<ResponseValidateCard> {
        return ApiCallHelper.safeApiCall(call = { requestCardValidation(idCard) }, errorMessage = "Cannot validate card")
    }

    private suspend fun requestCardValidation(idCard: String): ApiResult<ResponseValidateCard> {
        val call = stampsApi.validateCard(idCard)
        val response = call.await()
        if (response.isSuccessful) {
            val card = response.body()
            card?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Takes no parameters; the available cards come entirely from the server's response.
     */
    suspend fun getAvailableCards(): ApiResult<CardAvailableEcommerceResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchAvailableCards() }, errorMessage = "Cannot get payment methods")
    }

    private suspend fun fetchAvailableCards(): ApiResult<CardAvailableEcommerceResponse> {
        val call = stampsApi.getCardAvailableEcommerce()
        val response = call.await()
        if (response.isSuccessful) {
            val cards = response.body()
            cards?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun getCarrierByName(carrierName: String): ApiResult<CarrierOptionsResponse> {
        // The carrier name is included in the error message to identify which lookup failed.
        return ApiCallHelper.safeApiCall(call = { fetchCarrierByName(carrierName) }, errorMessage = "Cannot get carrier $carrierName")
    }

    private suspend fun fetchCarrierByName(carrierName: String): ApiResult<CarrierOptionsResponse> {
        val call = stampsApi.getCarrierOptionsByName(carrierName)
        val response = call.await()
        if (response.isSuccessful) {
            val carrier = response.body()
            carrier?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Same response type as getCarrierByName, but keyed by carrier id and routed to a different
     * endpoint.
     */
    suspend fun getCarrierOptions(carrierId: String): ApiResult<CarrierOptionsResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchCarrierOptions(carrierId) }, errorMessage = "Cannot get carrier options")
    }

    private suspend fun fetchCarrierOptions(carrierId: String): ApiResult<CarrierOptionsResponse> {
        val call = stampsApi.getCarrierOptions(carrierId)
        val response = call.await()
        if (response.isSuccessful) {
            val carrier = response.body()
            carrier?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * The invoice is requested for an existing order: the order id and the billing details in
     * invoiceRequest are both forwarded to requestInvoice.
     */
    suspend fun getInvoice(orderId: String, invoiceRequest: InvoiceRequest): ApiResult<InvoiceResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchInvoice(orderId, invoiceRequest) }, errorMessage = "Cannot get invoice")
    }

    private suspend fun fetchInvoice(orderId: String, invoiceRequest: InvoiceRequest): ApiResult<InvoiceResponse> {
        val call = stampsApi.requestInvoice(orderId, invoiceRequest)
        val response = call.await()
        if (response.isSuccessful) {
            val invoice = response.body()
            invoice?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * amount arrives as text and is converted to a whole number before it is sent; see
     * fetchOxxoFee.
     */
    suspend fun placeOxxoFee(idService: String, amount: String): ApiResult<OxxoFeeResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchOxxoFee(idService, amount) }, errorMessage = "Cannot place Oxxo Fee")
    }

    private suspend fun fetchOxxoFee(idService: String, amount: String): ApiResult<OxxoFeeResponse> {
        // The amount is parsed as a Double and then truncated toward zero, so "150.75" becomes 150
        // and "99.99" becomes 99. Values beyond the Int range clamp to Int.MAX_VALUE, and NaN
        // becomes 0. Text that is not a number throws NumberFormatException inside the lambda run
        // by safeApiCall, before any request is made.
        val call = stampsApi.getUtilityCommission(OxxoFeeBodyRequest(idService, amount.toDouble().toInt()))
        val response = call.await()
        if (response.isSuccessful) {
            val fee = response.body()
            fee?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Lists the payment methods offered by the server; the structure matches getAvailableCards but
     * uses a different endpoint and response type.
     */
    suspend fun getPaymentMethods(): ApiResult<PaymentMethodResponse> {
        return ApiCallHelper.safeApiCall(call = { fetchPaymentMethods() }, errorMessage = "Cannot get payment methods")
    }

    private suspend fun fetchPaymentMethods(): ApiResult<PaymentMethodResponse> {
        val call = stampsApi.getPaymentMethods()
        val response = call.await()
        if (response.isSuccessful) {
            val methods = response.body()
            methods?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
