/*
 * Same shape as DataAvailable, a CouponAvailable list, but a distinct type.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class DataAvailableIncentive(
    val coupons: List<CouponAvailable>
)
