/*
 * Immutable set of five integer paging and count values; unlike Gifting, not parcelable.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class Meta(
    val pagination: Int,
    val limit: Int,
    val offset: Int,
    val totalElements: Int,
    val maxPoints: Int
)
