/*
 * Holds a coupon's name, its type string and an integer value.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class Coupon(
    val name: String,
    val type: String,
    val value: Int
)
