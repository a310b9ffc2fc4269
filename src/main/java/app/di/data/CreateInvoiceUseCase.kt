/*
 * Use case over InvoiceRepository for resending an invoice, scanning a ticket and validating an
 * email. Two methods return the repository result as is, while validateEmail rebuilds it.
 */
package app.di.data

import com.eldevex.oxxo_core.invoices.model.InvoiceModel
import com.eldevex.oxxo_core.invoices.model.InvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.ScanTicketResponse
import com.eldevex.oxxo_core.invoices.model.scanTicketParamBody
import com.eldevex.oxxo_core.profile.model.ValidEmailModel

import app.api.ApiResult
import app.invoices.InvoiceRepository
import javax.inject.Inject

class CreateInvoiceUseCase @Inject constructor(private val createInvoiceRepo: InvoiceRepository) {
    /**
     * Calls the repository's resendInvoice, with the resend string passed through unchanged.
     */
    suspend fun createInvoice(
        resend: String,
        invoiceModel: InvoiceModel
    ): ApiResult<InvoiceModelResponse> {
        return createInvoiceRepo.resendInvoice(resend, invoiceModel)
    }
    suspend fun validateEmail(email: String): ApiResult<ValidEmailModel> {
        // Rebuilds a Success or an Error with the same value or exception. The when has no else
        // branch, so it relies on these being the only cases of ApiResult.
        return when (val response = createInvoiceRepo.getEmailValidation(email)) {
            is ApiResult.Success -> ApiResult.Success(response.value)
            is ApiResult.Error -> ApiResult.Error(response.exception)
        }
    }
    suspend fun scanTicket(body: scanTicketParamBody): ApiResult<ScanTicketResponse> {
        return createInvoiceRepo.scanTicket(body)
    }
}
