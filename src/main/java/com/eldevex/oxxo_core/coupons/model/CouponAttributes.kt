/*
 * Gson-style holder for a payment method, an integer amount, a commission string and optional
 * card, item, reference, utility, code and product fields.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
@Suppress("PropertyName")
data class CouponAttributes(
    val payment_method: String,
    val card_id: String?,
    val item: String?,
    val reference: String?,
    val utility_id: String?,
    val amount: Int,
    val code: String?,
    val products: List<ServicePaymentProduct>?,
    val commission_super: String
)
