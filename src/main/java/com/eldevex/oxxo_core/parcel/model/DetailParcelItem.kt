/*
 * Describes one parcel's compartment size, contents, distance, declared value and fragility, plus
 * its Float cost parts, subtotal and total; @Keep preserves the field names.
 */
package com.eldevex.oxxo_core.parcel.model

import androidx.annotation.Keep

@Keep
data class DetailParcelItem(
        val compartment_size: String,
        val package_contents: String,
        val distance: String,
        val declared_value: Int,
        val is_fragile: Boolean,
        val cost_locker: Float,
        val cost_distance: Float,
        val cost_protection: Float,
        val subtotal: Float,
        val total: Float
)
