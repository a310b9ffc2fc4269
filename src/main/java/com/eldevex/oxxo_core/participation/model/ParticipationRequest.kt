/*
 * Carries one loyalty medium code as the participation request payload.
 */
package com.eldevex.oxxo_core.participation.model

import androidx.annotation.Keep

@Keep
data class ParticipationRequest(val loyaltyMediumCode: String)
