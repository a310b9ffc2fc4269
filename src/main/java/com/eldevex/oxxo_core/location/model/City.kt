/*
 * Pairs a city identifier with its name, both kept as strings.
 */
package com.eldevex.oxxo_core.location.model

import androidx.annotation.Keep

@Keep
data class City(
        val cityId: String,
        val name: String
)
