/*
 * Describes one offered coupon, with its dates and amount limits kept as plain strings; app is the
 * only field that may be null.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponAvailable(
    val code: String,
    val expire_date: String,
    val id: String,
    val image: String,
    val start_date: String,
    val title: String,
    val type: String,
    val tyc: String,
    val app: String?,
    val is_redeemable: Boolean,
    val discount_type: String,
    val min_amount: String,
    val max_amount: String
)
