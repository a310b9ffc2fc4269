/*
 * Immutable banner with width and height as strings and an ordered list of pages.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class Banner(
        val width: String,
        val height: String,
        val pages: List<BannerPage>
)
