/*
 * Carries the same eight fields as ExtraFeature plus stage, destinationURL, openType, countdown
 * and target, each held as a plain string.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep

@Keep
data class HomeFeature(
    val alias: String,
    val description: String,
    val id: String,
    val img: String,
    val isEnable: Boolean,
    val metadata: List<Metadata>,
    val title: String,
    val type: String,
    val stage:String,
    val destinationURL: String,
    val openType: String,
    val countdown: String,
    val target:String
)
