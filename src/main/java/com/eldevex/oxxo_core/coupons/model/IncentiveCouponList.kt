/*
 * Holds one incentive coupon's details, with every field nullable so that missing values arrive as
 * null.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

/**
 * Dates and amounts stay as unparsed strings.
 */
@Keep
data class IncentiveCouponList(
    val code: String?,
    val expire_date: String?,
    val id: String?,
    val image: String?,
    val start_date: String?,
    val title: String?,
    val type: String?,
    val tyc: String?,
    val is_redeemable: Boolean?,
    val discount_type: String?,
    val min_amount: String?,
    val max_amount: String?
)
