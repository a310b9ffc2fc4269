/*
 * Same shape as Metadata: data is non-null, mechanicType may be null.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep

@Keep
data class MetadataX(
    val data: String,
    val mechanicType: String?
)
