/*
 * Holds a status record with email, name, status and registration_date, all kept as unparsed
 * strings.
 */
package com.eldevex.oxxo_core.posting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StatusPostResponse(
    @SerializedName("email") val email: String,
    @SerializedName("status") val status: String,
    @SerializedName("registration_date") val registrationDate: String,
    @SerializedName("name") val name: String
)
