/*
 * Request body carrying the refresh token, serialized under the refresh_token key.
 */
package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RefreshRequestModel (
    @SerializedName("refresh_token")
    val refresh_token: String
)
