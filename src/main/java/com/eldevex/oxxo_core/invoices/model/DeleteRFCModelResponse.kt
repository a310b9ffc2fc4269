/*
 * Wraps a status string and one DeleteRFCData object read from the JSON key "data".
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeleteRFCModelResponse(
    val status: String,
    @SerializedName("data") val data: DeleteRFCData
)
