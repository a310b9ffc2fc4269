/*
 * GeoJSON wrapper exposing only the geometry of a coverage area.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class GeoJsonCoverage(val geometry: GeometryCoverage)
