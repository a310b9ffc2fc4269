/*
 * Use case forwarding invoice calls to InvoiceRepository2. It fetches the generated invoices for
 * an order, and generates, resends and describes TAE invoices for an order id. Each method returns
 * the repository's ApiResult unchanged, so handling any error is left to the caller.
 */
package app.di.data

import com.eldevex.oxxo_core.invoices.model.BillingTAEInformationResponse
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelRequest
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.GenretedInvoiceResponse
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceRequest
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceResponse

import app.api.ApiResult
import app.invoices.InvoiceRepository2
import javax.inject.Inject

class GeneratedInvoiceUseCase @Inject constructor(private val generatedInvoiceRepo: InvoiceRepository2) {

    suspend fun getGeneratedInvoice(order: String): ApiResult<GenretedInvoiceResponse> {
        return generatedInvoiceRepo.getInvoices(order)
    }

    /**
     * Forwards the order id and request body as they are; nothing here checks the body.
     */
    suspend fun generateTaeInvoice(
        orderId: String,
        body: GenerateTAEInvoiceModelRequest
    ): ApiResult<GenerateTAEInvoiceModelResponse> {
        return generatedInvoiceRepo.generateTaeInvoice(orderId, body)
    }

    suspend fun resendTaeInvoice(
        orderId: String,
        body: ResendTAEInvoiceRequest
    ): ApiResult<ResendTAEInvoiceResponse> {
        return generatedInvoiceRepo.resendTaeInvoice(orderId, body)
    }
    /**
     * Maps to the repository's getTaeInvoiceInfo.
     */
    suspend fun getBillingTaeInformation(
        orderId: String
    ): ApiResult<BillingTAEInformationResponse> {
        return generatedInvoiceRepo.getTaeInvoiceInfo(orderId)
    }
}
