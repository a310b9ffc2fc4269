/*
 * Gson maps the JSON "data" object onto response, giving a BarcodeData, alongside the status
 * string.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RedeemInStoreCouponResponse(
    @SerializedName("data")
    val response: BarcodeData,
    val status: String
)
