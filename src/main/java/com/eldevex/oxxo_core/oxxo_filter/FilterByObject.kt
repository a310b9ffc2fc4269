/*
 * Serializable filter entry with a mutable isSelected flag defaulting to false.
 */
package com.eldevex.oxxo_core.oxxo_filter

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FilterByObject(
    val promo: String,
    var isSelected: Boolean = false
): Serializable
