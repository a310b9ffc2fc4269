/*
 * Holds one payment transaction of an order, read from JSON through Gson, with @SerializedName
 * tying snake_case keys to camelCase properties.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so a key missing from the JSON stays null. chargeType is the only
 * var and can be reassigned.
 */
@Keep
data class TransactionsOrderDetailEcommerce(
    val brand: String?,
    @SerializedName("charge_type")
    var chargeType: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("last_digits")
    val lastDigits: String?,
    @SerializedName("payment_method")
    val paymentMethod: String?,
    @SerializedName("total_amount")
    val totalAmount: Int?,
    val status: String?


) : Serializable
