/*
 * Holds a banner's action as two non-null strings, deep and type.
 */
package com.eldevex.oxxo_core.delivery.featured_products.banners.models

import androidx.annotation.Keep

@Keep
data class Action(
    val deep: String,
    val type: String
)
