/*
 * Carries the fields for paying one utility service, usable wherever the payment flow expects
 * PaymentAttributes.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import payment.PaymentAttributes

@Keep
data class ServiceAttributes(
    val payment_method: String,
    val card_id: String,
    val item: String,
    val reference: String,
    val code: String,
    val utility_id: String,
    val amount: Int
): PaymentAttributes
