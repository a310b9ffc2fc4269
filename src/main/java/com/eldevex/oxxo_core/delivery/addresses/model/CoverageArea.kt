/*
 * One coverage area with id, name, type and its GeoJSON shape in geojson.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class CoverageArea(val id: String,
                        val name: String,
                        val type: String,
                        val geojson: GeoJsonCoverage)
