/*
 * Gson model of one coupon. Its snake_case property names match the JSON fields directly, and
 * @Keep keeps them from being renamed by shrinking.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Coupon(
    val code: String,
    val expire_date: String,
    val id: String,
    val image: String,
    val start_date: String,
    val title: String,
    val type: String,
    val tyc: String?,
    @SerializedName("app")
    val app: String?,
    @SerializedName("is_redeemable")
    val isRedeemable: Boolean
)
