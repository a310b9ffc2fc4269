/*
 * Gson reads this response's JSON "data" array into a list of InvoicesModel entries, kept
 * alongside a status.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenretedInvoiceResponse(
    val status: String,
    @SerializedName("data")
    val data: List<InvoicesModel>
)
