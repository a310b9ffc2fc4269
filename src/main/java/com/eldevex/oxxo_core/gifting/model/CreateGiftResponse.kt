/*
 * Holds a created gift's code, points, creator identity, creation and expiry times as strings, and
 * status.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class CreateGiftResponse(
    val code: String,
    val points: Int,
    val createdByLoyaltyIdentity: String,
    val createdOn: String,
    val expiresOn: String,
    val status: String
)
