package com.eldevex.oxxo_core.coming_soon.model

import androidx.annotation.Keep

/**
 * One answer of a survey or one cancellation motive. type is "selectionable" for a fixed answer
 * and "input" for the free-text one, whose name is the hint (and, once typed, the user's text).
 */
@Keep
data class Option(
    val id: String,
    val name: String,
    val type: String
)
