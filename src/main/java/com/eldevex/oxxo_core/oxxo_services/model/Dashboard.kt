/*
 * Holds one dashboard feature's display text, image, enable flag and MetadataX list as an
 * immutable value.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep

@Keep
data class Dashboard(
    val alias: String,
    val description: String,
    val id: String,
    val img: String,
    val isEnable: Boolean,
    val metadata: List<MetadataX>,
    val title: String,
    val type: String
)
