/*
 * Holds a named tax whose amount may be null; it is Serializable.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Taxes(
    val name: String,
    val amount: Int?
): Serializable
