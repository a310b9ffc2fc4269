/*
 * Passes each payment call straight through to PaymentRepository and returns its ApiResult
 * unchanged, adding no checks, caching or mapping. Several methods go to a differently named
 * method on PaymentRepository, so the name here is not the name to search for there. The class and
 * every method are open, so a subclass can override any of them.
 */
package app.payments

import app.api.ApiResult
import com.eldevex.oxxo_core.payments.model.CardAvailableEcommerceResponse
import com.eldevex.oxxo_core.payments.model.CarrierOptionsResponse
import com.eldevex.oxxo_core.payments.model.InvoiceRequest
import com.eldevex.oxxo_core.payments.model.InvoiceResponse
import com.eldevex.oxxo_core.payments.model.OnlineAmountSelectionResponse
import com.eldevex.oxxo_core.payments.model.OrderRequest
import com.eldevex.oxxo_core.payments.model.OrderResponse
import com.eldevex.oxxo_core.payments.model.OxxoFeeResponse
import com.eldevex.oxxo_core.payments.model.PaymentMethodResponse
import com.eldevex.oxxo_core.payments.model.ReceiptResponse
import com.eldevex.oxxo_core.payments.model.ResponseValidateCard
import com.eldevex.oxxo_core.payments.model.ServiceDetailsResponse
import com.eldevex.oxxo_core.payments.model.ServicesResponse
import com.eldevex.oxxo_core.payments.model.TopUpsResponse
import javax.inject.Inject

open class PaymentRepository2 @Inject constructor(private val dataSource: PaymentRepository) {
    open suspend fun validateCard(idCard: String): ApiResult<ResponseValidateCard> {
        return dataSource.validateCard(idCard)
    }

    open suspend fun getAvailableCards(): ApiResult<CardAvailableEcommerceResponse> {
        return dataSource.getAvailableCards()
    }

    /**
     * Looks up by name through getCarrierByName, while the id variant below goes to
     * getCarrierOptions.
     */
    open suspend fun getCarrierOptions(carrierName: String): ApiResult<CarrierOptionsResponse> {
        return dataSource.getCarrierByName(carrierName)
    }
    open suspend fun getCarrierOptionsById(carrierId: String): ApiResult<CarrierOptionsResponse> {
        return dataSource.getCarrierOptions(carrierId)
    }

    /**
     * Creates the invoice through PaymentRepository.getInvoice, passing the order id and request
     * as given.
     */
    open suspend fun createInvoice(orderId: String, invoiceRequest: InvoiceRequest): ApiResult<InvoiceResponse> {
        return dataSource.getInvoice(orderId, invoiceRequest)
    }

    /**
     * Maps to placeOxxoFee; the amount stays a String and is not parsed or validated here.
     */
    open suspend fun getOxxoFee(id_service: String, amount: String): ApiResult<OxxoFeeResponse> {
        return dataSource.placeOxxoFee(id_service, amount)
    }

    open suspend fun getPaymentMethods(): ApiResult<PaymentMethodResponse> {
        return dataSource.getPaymentMethods()
    }

    open suspend fun getReceipt(orderId: String): ApiResult<ReceiptResponse> {
        return dataSource.getReceipt(orderId)
    }

    open suspend fun getServiceDetails(serviceId: String): ApiResult<ServiceDetailsResponse> {
        return dataSource.getServiceDetails(serviceId)
    }

    /**
     * Goes to getServiceByName, whereas getServiceDetails keeps the same name on both sides.
     */
    open suspend fun getServiceDetailsByName(serviceName: String): ApiResult<ServiceDetailsResponse> {
        return dataSource.getServiceByName(serviceName)
    }

    /**
     * Paging values are forwarded as given, with no range check on itemsPerPage or page here.
     */
    open suspend fun getServices(itemsPerPage: Int, page: Int): ApiResult<ServicesResponse> {
        return dataSource.getServices(itemsPerPage, page)
    }

    open suspend fun getTopUps(itemsPerPage: Int, page: Int): ApiResult<TopUpsResponse> {
        return dataSource.getTopUps(itemsPerPage, page)
    }

    /**
     * The amount-selection data comes from getUtilityInfo, called with the utility id and barcode
     * reference.
     */
    open suspend fun getOnlineAmountSelection(utilityId: String, barcodeReference: String): ApiResult<OnlineAmountSelectionResponse> {
        return dataSource.getUtilityInfo(utilityId, barcodeReference)
    }

    /**
     * Maps to placeOrder on PaymentRepository.
     */
    open suspend fun createOrder(orderRequest: OrderRequest): ApiResult<OrderResponse> {
        return dataSource.placeOrder(orderRequest)
    }
}
