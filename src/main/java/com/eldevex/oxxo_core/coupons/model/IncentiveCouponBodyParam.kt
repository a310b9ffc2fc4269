/*
 * Carries coverage area, type and the two boolean flags, without the attributes or order type.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class IncentiveCouponBodyParam(
    val coverage_area_id: String,
    val type: String,
    val recommended_delivery: Boolean,
    val coupon_to_offer: Boolean
)
