/*
 * Envelope for one promotion; Gson reads the JSON key "data" into promotion.
 */
package com.eldevex.oxxo_core.in_store

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InStorePromotionResponse(
    @SerializedName("data")
    val promotion: Promotion,
    val status: String
)
