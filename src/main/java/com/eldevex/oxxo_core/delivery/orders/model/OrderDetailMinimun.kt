/*
 * Order total with card and order ids; unlike its sibling models, it is not Serializable.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class OrderDetailMinimun(
    val grand_total: Int,
    val card_id: String,
    val order_id: String
)
