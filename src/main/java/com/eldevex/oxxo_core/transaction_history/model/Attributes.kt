/*
 * Immutable record of an order's amount, status, rating, product count and estimated time, held by
 * Order.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
data class Attributes(
    val amount: Int,
    val feedback: Boolean,
    val image: String,
    val status: String,
    val name: String,
    val less_than_thirty: Boolean,
    val num_products: Int,
    val stars: Int,
    val estimated_time: String
)
