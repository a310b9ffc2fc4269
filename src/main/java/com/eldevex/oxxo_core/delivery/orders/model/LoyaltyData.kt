/*
 * Loyalty point balances and card number attached to an order detail, serializable along with its
 * parent.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class LoyaltyData(
    val current_balance: Int,
    val redeemed_points: Int,
    val previous_balance: Int,
    val collected_points: Int,
    val loyalty_card: String
) : Serializable
