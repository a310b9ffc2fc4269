/*
 * Wraps the banner list, which Gson reads from the JSON key "data", alongside a status string.
 */
package com.eldevex.oxxo_core.delivery.featured_products.banners.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeliveryBannersResponse(
    @SerializedName("data") val response: List<DeliveryBanner>,
    val status: String
)
