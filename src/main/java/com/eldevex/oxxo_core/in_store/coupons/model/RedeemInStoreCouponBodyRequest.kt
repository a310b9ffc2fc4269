/*
 * Request body that holds a single place_id string.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep

@Keep
data class RedeemInStoreCouponBodyRequest(
    val place_id: String
)
