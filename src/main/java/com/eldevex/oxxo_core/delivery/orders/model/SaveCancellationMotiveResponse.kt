/*
 * Parses the save-cancellation-motive reply, mapping JSON "data" to response alongside a status
 * string.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SaveCancellationMotiveResponse(
    @SerializedName("data")
    val response: SaveCancellationMotiveResponseData,
    val status: String
)
