/*
 * Holds card details and the cardholder name, all as plain strings.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep

@Keep
data class PaymentMethod(
    val cardNumber: String,
    val cvc: String,
    val expMonth: String,
    val expYear: String,
    val name: String
)
