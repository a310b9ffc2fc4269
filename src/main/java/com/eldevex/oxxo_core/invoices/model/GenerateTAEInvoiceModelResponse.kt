/*
 * Pairs a top-level status string with a GenerateTAEInvoiceData payload.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class GenerateTAEInvoiceModelResponse(
    val status: String,
    val data: GenerateTAEInvoiceData,
)
