/*
 * Request body for validating a code in a coverage area and order type; coverageAreaId is sent as
 * coverage_area_id.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CouponValidationRequest(
    val code: String,
    val type:String,
    @SerializedName("coverage_area_id")
    val coverageAreaId:String,
    val attributes: CouponAttributes,
    val order_type:String
)
