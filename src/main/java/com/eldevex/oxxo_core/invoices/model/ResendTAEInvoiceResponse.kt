/*
 * Resend reply holding a status string and its ResendTAEInvoiceData payload, both non-null.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class ResendTAEInvoiceResponse(
    val status: String,
    val data: ResendTAEInvoiceData
)
