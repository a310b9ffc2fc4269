/*
 * Carries a redeemed gift's code, points, both parties, dates and status; every field is declared
 * non-null.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class RedeemGiftResponse(
    val code: String,
    val points: Int,
    val createdByLoyaltyIdentity: String,
    val createdOn: String,
    val receivedByLoyaltyIdentity: String,
    val receivedOn: String,
    val expiresOn: String,
    val status: String
)
