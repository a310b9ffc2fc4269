/*
 * Holds a single status string for an invoice result.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class InvoiceResponse(
    val status: String
)
