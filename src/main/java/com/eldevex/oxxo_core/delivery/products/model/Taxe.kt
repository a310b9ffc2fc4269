/*
 * A tax entry that pairs a whole-number rate with a type label.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Taxe(
    val rate: Int,
    val type: String
) : Serializable
