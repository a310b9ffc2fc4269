/*
 * Outermost service-details response; the service sits at data.service.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class ServiceDetailsResponse(
    val data: ServiceDetailsData
)
