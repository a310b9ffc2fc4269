/*
 * Envelope for a promotion list; Gson reads the JSON key "data" into response.
 */
package com.eldevex.oxxo_core.in_store

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InStorePromotionListResponse(
    @SerializedName("data")
    val response: Data,
    val status: String
)
