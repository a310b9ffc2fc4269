/*
 * Generic wrapper whose data property holds a payload of type T.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class DataResponsePaymentFast<T> (
    val data : T
)
