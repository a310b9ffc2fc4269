/*
 * Holds a single attempt_validation string, whose property name doubles as its JSON key.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep

@Keep
data class CardVerificationData(
    val attempt_validation: String
)
