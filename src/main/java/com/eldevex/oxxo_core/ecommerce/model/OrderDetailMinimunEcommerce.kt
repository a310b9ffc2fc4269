package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep

/**
 * Información mínima del detalle de la orden
 *
 * [grand_total] Total de la orden
 * [card_id] Identificador de la tarjeta
 * [order_id] Identificador de la orden
 */
@Keep
data class OrderDetailMinimunEcommerce(
    val grand_total: Int,
    val card_id: String,
    val order_id: String
)
