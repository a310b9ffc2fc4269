/*
 * Holds a nullable cards list, so callers must handle null as well as an empty list.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class PaymentsMethod(
    val cards: List<PaymentMethod>?
)
