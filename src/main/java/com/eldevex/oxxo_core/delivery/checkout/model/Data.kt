/*
 * Carries a minimum-order and free-shipping progress payload; every field is nullable and defaults
 * to null.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from stripping it, and SerializedName binds each snake_case key to its
 * camelCase property.
 */
@Keep
data class Data(
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("minimum_amount")
    var minimumAmount: Int? = null,
    @SerializedName("progress")
    var progress: Int? = null,
    @SerializedName("remaining")
    var remaining: String? = null,
    @SerializedName("total")
    var total: String? = null,
    @SerializedName("free_shipping")
    var freeShipping: String? = null,
    @SerializedName("minimum_free_shipping")
    var minimumFreeShipping: Int? = null,
)
