/*
 * Gson model for the operators reply: the JSON "data" object fills response, next to status.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class TAEOperatorsResponse(
    @SerializedName("data") val response: TAEOperatorsResponseData,
    val status: String,
) : Serializable
