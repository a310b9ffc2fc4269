/*
 * Top-level search response where Gson parses the JSON "data" key into SearchCouponsData,
 * alongside the status string.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchValneRelResponse(
    @SerializedName("data")
    val data: SearchCouponsData,
    val status: String
)
