/*
 * Reply to processing an order: status, plus JSON "data" read into processOrderResponse.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProcessOrderModelResponse(
    @SerializedName("data")
    val processOrderResponse: ProcessOrderResponse,
    val status: String
)
