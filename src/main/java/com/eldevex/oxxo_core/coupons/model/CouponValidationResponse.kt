/*
 * Top-level validation reply whose only field, data, carries the result.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponValidationResponse(
    val data:CouponValidationData
)
