/*
 * Wraps a list of TAEBanner entries together with a status string.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class BannerTaeModelResponse(
    val data: ArrayList<TAEBanner>,
    val status: String
)
