/*
 * Holds a list of Coupon values; @Keep stops shrinkers removing it.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class Data(
    val coupons: List<Coupon>
)
