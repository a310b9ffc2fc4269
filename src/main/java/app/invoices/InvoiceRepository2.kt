/*
 * Forwards each invoice call unchanged to the injected InvoiceApiClient and returns its result as
 * is. The class and every method are open, so each can be overridden.
 */
package app.invoices

import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelRequest
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceRequest
import javax.inject.Inject

open class InvoiceRepository2 @Inject constructor(val dataSource: InvoiceApiClient) {

    open suspend fun generateTaeInvoice(
        orderId: String,
        body: GenerateTAEInvoiceModelRequest
    ) = dataSource.generateTaeInvoice(orderId, body)

    open suspend fun getTaeInvoiceInfo(orderId: String) =
        dataSource.getTaeInvoiceInfo(orderId)

    /**
     * The parameter name order differs from the other methods but is passed straight through as
     * the order identifier.
     */
    open suspend fun getInvoices(order: String) = dataSource.getInvoices(order)


    open suspend fun resendTaeInvoice(orderId: String, body: ResendTAEInvoiceRequest) =
        dataSource.resendTaeInvoice(orderId, body)


}
