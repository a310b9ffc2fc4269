/*
 * Holds an address id and its one-line text, and is Java Serializable.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Address(
    val id: String,
    val full_line: String,
) : Serializable
