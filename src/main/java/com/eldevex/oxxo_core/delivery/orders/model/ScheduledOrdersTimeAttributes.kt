/*
 * Groups an address id, coverage area and products for a scheduled-order time lookup.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class ScheduledOrdersTimeAttributes(
    val address_id: String,
    val coverage_area: String,
    val products: List<ScheduledOrdersTimeProduct>
)
