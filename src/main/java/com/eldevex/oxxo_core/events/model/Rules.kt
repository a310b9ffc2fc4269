/*
 * Holds a title and an ordered list of step strings; Serializable, since it contains only strings.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Rules(
    val steps: List<String>,
    val title: String
): Serializable
