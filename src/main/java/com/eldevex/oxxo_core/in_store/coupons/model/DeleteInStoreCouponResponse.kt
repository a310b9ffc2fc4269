/*
 * Response made of a status string and a plain string data payload.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep

@Keep
data class DeleteInStoreCouponResponse(
    val status: String,
    val data: String
)
