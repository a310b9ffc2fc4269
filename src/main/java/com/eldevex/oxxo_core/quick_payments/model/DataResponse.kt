/*
 * Generic wrapper whose texts property holds a payload of any type T.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class DataResponse<T>(
    val texts : T
)
