/*
 * Gson model that reads the alias list from the JSON key "data", alongside a status string.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LanreLixAliasListResponse(
    @SerializedName("data")
    val response: AliasListResponseData,
    val status: String
)
