/*
 * Response model pairing a status with a nullable list of UserCards.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class CardsModel(val status: String, val data: List<UserCards>?)
