package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep

/**
 * One home banner: the image shown and the action a tap follows.
 */
@Keep
data class BannerDashboard(
    val image: String,
    val action: BannerDashboardAction
)
