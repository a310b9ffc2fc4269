/*
 * Result of resending an invoice: a status string plus description text.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class ResendTAEInvoiceData (
    val statusInvoice: String,
    val description: String
)
