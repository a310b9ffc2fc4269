/*
 * Holds a card id and its last digits, and can be passed through Java serialization.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CardEcommerceEcommerce(
    val id: String,
    val last_digits: String
) : Serializable
