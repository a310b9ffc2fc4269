/*
 * Pairs an rfc string with a name for an invoice request.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class InvoiceRequest(
    val rfc: String,
    val name: String
)
