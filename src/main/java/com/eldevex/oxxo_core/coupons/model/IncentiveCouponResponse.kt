/*
 * Pairs a status string with a DataAvailableIncentive payload, and neither field is nullable.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class IncentiveCouponResponse(
    val data: DataAvailableIncentive,
    val status: String
)
