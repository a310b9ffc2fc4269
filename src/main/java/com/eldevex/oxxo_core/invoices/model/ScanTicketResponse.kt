/*
 * Pairs a status with a ScanTicketData payload that Gson reads from the JSON key "data".
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ScanTicketResponse(
    var status: String,
    @SerializedName("data")
    var data: ScanTicketData
)
