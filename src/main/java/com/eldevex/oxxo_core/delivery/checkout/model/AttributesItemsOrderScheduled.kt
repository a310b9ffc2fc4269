/*
 * Scheduled-order items with an optional coverage area; defaults allow construction without
 * arguments.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class AttributesItemsOrderScheduled(
    val coverage_area: String? = null,
    val products: ArrayList<ItemsOrderScheduled> = arrayListOf()
)
