package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep

/**
 * The home banners of a city, under "data".
 */
@Keep
data class BannersDashboardModelResponse(
    val data: List<BannerDashboard> = emptyList()
)
