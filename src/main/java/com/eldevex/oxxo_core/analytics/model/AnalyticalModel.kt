/*
 * Holds one analytics record: its type, app locale and version, and optional device and loyalty
 * identifiers.
 */
package com.eldevex.oxxo_core.analytics.model

import androidx.annotation.Keep

@Keep
data class AnalyticalModel(
    val analyticType : String,
    val appLocale: String,
    val appVersion: String,
    val deviceId : String?,
    val deviceOsVersion : String?,
    val devicePlatform : String?,
    val loyaltyId : String?,
)
