/*
 * Content and title pair used by both the privacy policy and terms responses.
 */
package com.eldevex.oxxo_core.more_about.model

import androidx.annotation.Keep

@Keep data class Data(
    val content: String,
    val title: String
)
