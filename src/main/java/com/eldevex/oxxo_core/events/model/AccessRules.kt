/*
 * Groups a rules title with an ordered list of step strings.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class AccessRules(
    val title: String,
    val steps: ArrayList<String>
)
