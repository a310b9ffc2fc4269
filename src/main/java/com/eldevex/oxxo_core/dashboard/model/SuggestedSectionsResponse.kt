/*
 * Wraps the suggested-sections data together with a status string, forming the response envelope.
 */
package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep

@Keep
data class SuggestedSectionsResponse(
    val status: String,
    val data: SuggestedSectionsData
)
