/*
 * Privacy policy payload that pairs a Data body with a status string.
 */
package com.eldevex.oxxo_core.more_about.model

import androidx.annotation.Keep

@Keep data class PrivacyPolicyResponse(
    val data: Data,
    val status: String
)
