/*
 * Groups the dashboard lists; new_features and exclusive_experiences may be null, and features and
 * exclusive_experiences can be reassigned after construction.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep

@Keep
data class DashboardModel(
    var features: ArrayList<Dashboard>,
    val extra_features: ArrayList<ExtraFeature>,
    val new_features: ArrayList<HomeFeature>?,
    var exclusive_experiences: ArrayList<ExclusiveExperiences>?
)
