/*
 * Records one payment made on an order, read by Gson from snake_case keys.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only chargeType is reassignable; brand and status read keys matching their names.
 */
@Keep
data class TransactionsOrderDetail(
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
     val status: String?,
) : Serializable
