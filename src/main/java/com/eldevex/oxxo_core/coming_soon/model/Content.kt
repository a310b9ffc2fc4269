/*
 * Wraps a survey's list of Option values; @Keep guards it against shrinking.
 */
package com.eldevex.oxxo_core.coming_soon.model

import androidx.annotation.Keep

@Keep
data class Content(
    val options: List<Option>
)
