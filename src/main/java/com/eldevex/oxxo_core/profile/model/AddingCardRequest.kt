/*
 * Request body carrying only the medium code of a card being added.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class AddingCardRequest(
        val mediumCode: String
)
