/*
 * Pairs a survey title with its Content, which carries the options.
 */
package com.eldevex.oxxo_core.coming_soon.model

import androidx.annotation.Keep

@Keep
data class Survey(
    val content: Content,
    val title: String
)
