/*
 * Pairs a status string with the ProductsByCouponData payload.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class ProductsByCouponResponse(
    val status: String,
    val data: ProductsByCouponData
)
