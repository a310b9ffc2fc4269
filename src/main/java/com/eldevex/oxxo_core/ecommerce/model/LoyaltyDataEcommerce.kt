/*
 * Holds previous and current balances, collected and redeemed points, and the loyalty card string,
 * and can be Java-serialized.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LoyaltyDataEcommerce(
    val current_balance: Int,
    val redeemed_points: Int,
    val previous_balance: Int,
    val collected_points: Int,
    val loyalty_card: String
) : Serializable
