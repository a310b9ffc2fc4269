/*
 * Holds an order reply: its status string and the JSON "data" object, read into response.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EcommerceOrderResponse(
    @SerializedName("data")
    val response: EcommerceOrderResponseData,
    val status: String
)
