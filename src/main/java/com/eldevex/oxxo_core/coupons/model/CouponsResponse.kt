/*
 * Wraps a Data payload of coupons together with a status string.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponsResponse(
    val data: Data,
    val status: String
)
