package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Modelo de detalle de pedido
 *
 * [response] Response
 * [status] Estado
 */
@Keep
data class OrderDetailEcommerceModel(
    @SerializedName("data")
    val response: OrderDetailDataEcommerce,
    val status: String
): Serializable
