/*
 * Card details nested in the add reply, where the JSON keys card_id and attempt_validation map
 * onto camelCase properties.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardData(
    val status: String,
    @SerializedName("card_id") val cardId: String,
    @SerializedName("attempt_validation") val attemptValidation: String
)
