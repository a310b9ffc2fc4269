/*
 * Pairs a status string with an InvioceResponse read from the JSON "data" field.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InvoiceModelResponse(
    @SerializedName("data")
    val data: InvioceResponse,
    val status: String,
)
