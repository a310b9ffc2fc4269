/*
 * Carries a top-up's payment method, card id, item and phone as PaymentAttributes.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

import payment.PaymentAttributes

@Keep
data class TopUpAttributes(
    val payment_method: String,
    val card_id: String,
    val item: String,
    val phone: String
): PaymentAttributes
