/*
 * Wraps a single StoreCoupon under the JSON "data" key, alongside a status string.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StoreCouponResponse(
        @SerializedName("data") val data: StoreCoupon,
        val status: String
)
