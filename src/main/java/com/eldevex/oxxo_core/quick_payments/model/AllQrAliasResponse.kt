/*
 * Maps the JSON data array to response, a list of AllQrAliasResponseData, alongside a status
 * string.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AllQrAliasResponse(@SerializedName("data")val response: List<AllQrAliasResponseData>,
                              val status: String)
