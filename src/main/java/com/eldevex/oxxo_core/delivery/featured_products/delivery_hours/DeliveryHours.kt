/*
 * Holds delivery availability: close, is_available and hurry_up flags, a days string, hour
 * strings, a message and Schedule entries.
 */
package com.eldevex.oxxo_core.delivery.featured_products.delivery_hours

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeliveryHours(
    val close: Boolean,
    val days: String,
    val hours: List<String>,
    val is_available: Boolean,
    @SerializedName("hurry_up") val hurryUp: Boolean,
    val message: String,
    val schedules: List<Schedule>
)
