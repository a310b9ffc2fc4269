/*
 * Carries the invoice status and description nested inside GenerateTAEInvoiceModelResponse.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class GenerateTAEInvoiceData(
    val statusInvoice: String,
    val description: String,
)
