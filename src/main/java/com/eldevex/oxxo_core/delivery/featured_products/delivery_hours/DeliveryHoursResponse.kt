/*
 * Wraps a single DeliveryHours object, read from the JSON key "data", alongside a status string.
 */
package com.eldevex.oxxo_core.delivery.featured_products.delivery_hours

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeliveryHoursResponse(
    @SerializedName("data") val deliveryHours: DeliveryHours,
    val status: String
)
