/*
 * Maps the JSON data object to response, a BinLookUpResponseData, and keeps the status string
 * beside it.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BinLookUpResponse(@SerializedName("data")val response: BinLookUpResponseData,
                             val status: String)
