/*
 * Immutable value grouping coupon attributes with coverage area, type, order type and two boolean
 * flags, kept from shrinking.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponsAvailableBodyParam(
    val attributes: CouponsAvailableAttributes,
    val coverage_area_id: String,
    val type: String,
    val recommended_delivery: Boolean,
    val coupon_to_offer: Boolean,
    val order_type:String
)
