/*
 * Forwards email validation, ticket scanning and invoice requests to InvoiceDataSource and returns
 * its ApiResult unchanged, adding no logic of its own.
 */
package app.invoices

import app.api.ApiResult
import com.eldevex.oxxo_core.invoices.model.InvoiceModel
import com.eldevex.oxxo_core.invoices.model.InvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.ScanTicketResponse
import com.eldevex.oxxo_core.invoices.model.scanTicketParamBody
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import javax.inject.Inject

class InvoiceRepository @Inject constructor(private val dataSource: InvoiceDataSource) {
    suspend fun getEmailValidation(email: String): ApiResult<ValidEmailModel> {
        return dataSource.getEmailValidation(email)
    }

    suspend fun scanTicket(body: scanTicketParamBody): ApiResult<ScanTicketResponse> {
        return dataSource.scanTicket(body)
    }

    /**
     * The resend value is passed as the id to createInvoice, which issues the billInvoice request.
     */
    suspend fun resendInvoice(
        resend: String,
        invoiceModel: InvoiceModel
    ): ApiResult<InvoiceModelResponse> {
        return dataSource.createInvoice(resend, invoiceModel)
    }
}
