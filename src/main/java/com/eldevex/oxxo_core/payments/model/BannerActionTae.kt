/*
 * Describes a banner action as a type string plus a target string.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class BannerActionTae(
    val type: String,
    val target: String
)
