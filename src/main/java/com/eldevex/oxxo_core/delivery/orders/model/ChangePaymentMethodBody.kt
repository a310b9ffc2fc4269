/*
 * Gives a payment method's id, type and reference; each has a default, so callers may omit any of
 * them.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class ChangePaymentMethodBody(
    val id: String = "",
    val type: String = "",
    val reference: String = "",
)
