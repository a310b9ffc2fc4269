/*
 * Requests an invoice for an order by forwarding the order ID and the request to the payment
 * repository and returning its result as is.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.InvoiceRequest
import com.eldevex.oxxo_core.payments.model.InvoiceResponse
import javax.inject.Inject

class InvoiceRequestUseCase @Inject constructor(private val paymentsRepo: PaymentRepository2){
    suspend fun requestInvoice(orderId: String, invoiceRequest: InvoiceRequest): ApiResult<InvoiceResponse> {
        return paymentsRepo.createInvoice(orderId, invoiceRequest)
    }
}
