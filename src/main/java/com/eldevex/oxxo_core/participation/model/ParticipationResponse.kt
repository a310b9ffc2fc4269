/*
 * Mutable participation reply holding an integer status, three loyalty identifiers, and flags for
 * phone number and password.
 */
package com.eldevex.oxxo_core.participation.model

import androidx.annotation.Keep

@Keep
data class ParticipationResponse(
    var status: Int,
    var loyaltyMediumId: String,
    var loyaltyMarketingId: String,
    var hasPhoneNumber: Boolean,
    var hasPassword: Boolean,
    var loyaltyIdentity: String
)
