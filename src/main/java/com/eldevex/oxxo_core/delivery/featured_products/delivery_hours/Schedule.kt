/*
 * Pairs a days string with its hour strings, as one DeliveryHours schedule.
 */
package com.eldevex.oxxo_core.delivery.featured_products.delivery_hours

import androidx.annotation.Keep

@Keep
data class Schedule(
    val days: String,
    val hours: List<String>
)
