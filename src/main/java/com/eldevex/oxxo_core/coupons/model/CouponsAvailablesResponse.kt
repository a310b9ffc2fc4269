/*
 * Wraps a DataAvailable payload together with a status string, kept from shrinking.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponsAvailablesResponse(
    val data: DataAvailable,
    val status: String
)
