/*
 * Verification request carrying one integer amount; no unit or range is enforced here.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep

@Keep
data class CardVerificationAmountRequest(
    val amount: Int
)
