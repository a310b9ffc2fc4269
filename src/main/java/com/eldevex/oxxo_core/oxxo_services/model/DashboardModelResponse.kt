/*
 * Wraps a DashboardModel payload together with a status string.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep

@Keep
data class DashboardModelResponse(
    val data: DashboardModel,
    val status: String
)
