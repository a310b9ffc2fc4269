/*
 * Terms payload with the same shape as PrivacyPolicyResponse: a Data body and a status.
 */
package com.eldevex.oxxo_core.more_about.model

import androidx.annotation.Keep

@Keep data class TermsAndConditionsResponse(
    val data: Data,
    val status: String
)
