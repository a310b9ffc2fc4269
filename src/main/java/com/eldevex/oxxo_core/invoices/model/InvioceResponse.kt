/*
 * A plain status and description pair, used as the data of InvoiceModelResponse.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class InvioceResponse(
    val status: String,
    val description: String,
)
