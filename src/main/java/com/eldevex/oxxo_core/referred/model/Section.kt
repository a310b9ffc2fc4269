/*
 * One section from the reply, with its id, name, image and Action.
 */
package com.eldevex.oxxo_core.referred.model

import androidx.annotation.Keep

@Keep
data class Section(
    val action: Action,
    val id: String,
    val image: String,
    val name: String,
)
