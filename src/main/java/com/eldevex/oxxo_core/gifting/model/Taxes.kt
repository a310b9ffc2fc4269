/*
 * Pairs a tax type with an integer rate, both nullable and mutable.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class Taxes (
    var type: String? = null,
    var rate: Int? = null
)
