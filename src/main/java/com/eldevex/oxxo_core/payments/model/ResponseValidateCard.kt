/*
 * Card validation reply: a status string plus a Data payload, both bound to explicit JSON keys.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseValidateCard(

    @SerializedName("status")
    val status: String,

    @SerializedName("data")
    val data: Data
)
