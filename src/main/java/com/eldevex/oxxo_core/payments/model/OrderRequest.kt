/*
 * Order request body holding a type, an optional coupon_code, payment attributes, and points that
 * default to 0 when omitted.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import payment.PaymentAttributes

@Keep
data class OrderRequest(
    val type: String,
    @SerializedName("coupon_code")
    val couponCode: String?,
    val attributes: PaymentAttributes,
    val payWithPoints: Int? = 0
)
