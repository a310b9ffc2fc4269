/*
 * Outer response wrapper: Gson maps the JSON key "data" onto response, which sits alongside a
 * status string.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FastPaymentsAliasDetailResponse(
    @SerializedName("data")
    val response: FastPaymentsAliasDetailResponseData,
    val status: String
)
