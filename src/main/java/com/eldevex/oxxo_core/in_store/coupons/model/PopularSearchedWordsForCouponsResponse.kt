/*
 * Gson reads the JSON "data" key as a list of words, next to a status string.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PopularSearchedWordsForCouponsResponse(
    @SerializedName("data")
    val data: List<String>,
    val status: String
)
