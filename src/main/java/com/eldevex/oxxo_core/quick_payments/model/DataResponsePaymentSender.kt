/*
 * Generic wrapper pairing a data payload of type T with a status string.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class DataResponsePaymentSender<T> (
    val data : T,
    val status: String
)
