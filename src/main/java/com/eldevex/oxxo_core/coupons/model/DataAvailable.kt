/*
 * Holds a list of CouponAvailable values; equality compares the whole list.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class DataAvailable(
    val coupons: List<CouponAvailable>
)
