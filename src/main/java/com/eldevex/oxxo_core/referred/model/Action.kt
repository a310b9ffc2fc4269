/*
 * Action attached to a Section; the JSON keys match the property names.
 */
package com.eldevex.oxxo_core.referred.model

import androidx.annotation.Keep

@Keep
data class Action(
    val deep: String,
    val type: String,
)
