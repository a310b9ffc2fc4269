/*
 * Pairs a non-null data string with an optional, nullable mechanicType.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep

@Keep
data class Metadata(
    val data: String,
    val mechanicType: String?
)
