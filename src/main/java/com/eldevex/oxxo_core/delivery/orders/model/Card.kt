/*
 * Holds a card id and its last digits, and is Java Serializable.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Card(
	val id: String,
	val last_digits: String
) : Serializable
