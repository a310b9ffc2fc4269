/*
 * Holds one banner's status, action, open type, ordering value, campaign, image, rules and name as
 * immutable fields.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class TAEBanner(
    val status: String,
    val action: BannerActionTae,
    val openType: String,
    val order: Int,
    val campaign: String,
    val image: String,
    val rules: BannerRulesTae,
    val name: String
)
