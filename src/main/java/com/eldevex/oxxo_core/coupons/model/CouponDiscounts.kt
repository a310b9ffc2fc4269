/*
 * Holds the discounts a coupon grants, each nullable and parcelable; service and delivery fees
 * read the snake_case JSON keys.
 */
package com.eldevex.oxxo_core.coupons.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CouponDiscounts(
    val amount: Int?,
    @SerializedName("service_fee")
    val serviceFee: Int?,
    @SerializedName("delivery_fee")
    val deliveryFee: Int?
):Parcelable
