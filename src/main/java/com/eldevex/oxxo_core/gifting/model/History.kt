/*
 * Holds one gift record with its code, points, parties, dates and status; receiver fields are
 * typed Any.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class History(
    val code: String,
    val createdByLoyaltyIdentity: String,
    val createdOn: String,
    val expiresOn: String,
    val points: Int,
    val receivedByLoyaltyIdentity: Any,
    val receivedOn: Any,
    val status: String
)
