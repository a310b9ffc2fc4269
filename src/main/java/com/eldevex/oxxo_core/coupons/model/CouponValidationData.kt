/*
 * Pairs the validity flag with the discounts the coupon would apply.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponValidationData(
    val valid:Boolean,
    val discounts: CouponDiscounts
)
