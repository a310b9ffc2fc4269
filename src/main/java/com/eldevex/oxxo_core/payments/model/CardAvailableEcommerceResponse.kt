package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/***
 * This data class will manage the response of card available
 * It shoudl contain all parameters of the response, an annotataion can be used to manage the name of field if it differs form the one in the response
 */
@Keep
data class CardAvailableEcommerceResponse(
    @SerializedName("available") var available: String
)
