/*
 * Describes a carrier; sections defaults to null, so callers must handle its absence.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class Carrier(
    val id: String,
    val image: String,
    val name: String,
    val company: String,
    val has_packages: Boolean,
    val type: String,
    val sections: List<CarrierOption>? = null
)
