/*
 * Carries the payment list together with a total count and a banner string.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class PaymentsResponse(
    val payments: List<Payment>,
    val total: Int,
    val banner: String
)
