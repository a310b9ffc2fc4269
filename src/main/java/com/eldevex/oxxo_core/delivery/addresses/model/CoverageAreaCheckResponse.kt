/*
 * Wraps the coverage_area list of checks, which defaults to empty when built in Kotlin.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class CoverageAreaCheckResponse(val coverage_area: ArrayList<CoverageAreaCheck> = ArrayList())
