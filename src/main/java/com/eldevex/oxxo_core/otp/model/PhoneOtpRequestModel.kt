/*
 * Gson request body whose phone number is written under the JSON key client_id.
 */
package com.eldevex.oxxo_core.otp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PhoneOtpRequestModel(
    @SerializedName("client_id")
    val phoneNumber: String,
    val predicates: List<String>,
    val type: String
)
