/*
 * Pairs a SKU with its quantity as one item of ScheduledOrdersTimeAttributes.products.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class ScheduledOrdersTimeProduct(
    val quantity: Int,
    val sku: String
)
