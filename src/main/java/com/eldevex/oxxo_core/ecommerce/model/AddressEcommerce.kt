/*
 * Holds an address id and its one-line text, and can be passed through Java serialization.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AddressEcommerce(
    val id: String,
    val full_line: String
) : Serializable
