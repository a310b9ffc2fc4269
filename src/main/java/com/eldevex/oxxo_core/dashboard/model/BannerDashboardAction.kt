package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep

/**
 * Where a home banner leads: target is the product, category or address id the banner opens.
 */
@Keep
data class BannerDashboardAction(
    val target: String? = null
)
