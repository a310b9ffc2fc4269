/*
 * Top-level order detail response: the JSON data object fills response, alongside a status string.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class OrderDetailModel(@SerializedName("data") val response : OrderDetailData,
                            val status: String): Serializable
