/*
 * Wraps the card container in a single data field, forming the outer response layer.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class PaymentMethodResponse(
    val data: PaymentsMethod
)
