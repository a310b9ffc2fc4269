/*
 * Card-add reply in which the JSON key data is read into the info property.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddCardResponse(
    val status: String,
    @SerializedName("data") val  info: CardData
)
