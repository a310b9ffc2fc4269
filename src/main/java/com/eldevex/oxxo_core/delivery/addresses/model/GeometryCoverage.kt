/*
 * Holds a geometry as a type string and a three-level nested list of coordinate numbers.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class GeometryCoverage(
    val type: String,
    val coordinates: List<List<List<Double>>>
)
