/*
 * Card deletion reply in which the JSON key data fills response, typed as the Response model.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeletePaymentCardResponse(
    @SerializedName("data")val response: Response,
    val status: String
)
