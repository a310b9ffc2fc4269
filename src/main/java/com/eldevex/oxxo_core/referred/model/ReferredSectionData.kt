/*
 * Wraps the single Section found in the reply's JSON "data" object.
 */
package com.eldevex.oxxo_core.referred.model

import androidx.annotation.Keep

@Keep
data class ReferredSectionData(
    val section: Section
)
