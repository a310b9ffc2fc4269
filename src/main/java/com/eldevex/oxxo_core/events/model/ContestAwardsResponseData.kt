/*
 * Contest award details in which only deeplink and title are non-null, so every other field,
 * including place and steps, may be absent.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class ContestAwardsResponseData(
    val deeplink: String,
    val description: String?,
    val image: String?,
    val info: String?,
    val legals: String?,
    val steps: List<Step>?,
    val title: String,
    val url_info: String?,
    val place: Int?
)
