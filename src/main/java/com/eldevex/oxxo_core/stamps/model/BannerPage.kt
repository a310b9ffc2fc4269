/*
 * Immutable banner page with an id, a URL, a string date range and an optional target.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class BannerPage(
        val id: Int,
        val url: String,
        val startDate: String,
        val endDate: String,
        val urlTarget: String?
)
