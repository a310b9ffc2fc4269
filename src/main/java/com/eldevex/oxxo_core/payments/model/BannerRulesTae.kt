/*
 * Holds a banner's start and expiry dates as unparsed strings.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class BannerRulesTae(
    val start_date: String,
    val expire_date: String
)
