/*
 * Pairs an order's attributes with its ids and timestamps; SerializedName maps the closed_at and
 * chat_enabled keys onto camel-case properties, while other keys match the property names.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class OrderDetailData(
    val attributes: OrderDetailAttributes,
    val timestamp: String,
    val id: String,
    val short_id: String,
    @SerializedName("closed_at")
    val closedAt: String,
    @SerializedName("chat_enabled")
    val isChatEnabled: Boolean
) : Serializable
