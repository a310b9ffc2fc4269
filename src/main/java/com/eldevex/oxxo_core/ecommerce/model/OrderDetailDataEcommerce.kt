package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Información de la orden y sus componentes
 *
 * [attributes] Información de la orden
 * [timestamp] Fecha y hora de la transacción
 * [id] Identificador de la orden
 * [short_id] Identificador único de la orden
 * [closedAt] Identificador el estado de la orden
 * [isChatEnabled] Identifica si el soporte por chat está habilitado para la orden
 */
@Keep
data class OrderDetailDataEcommerce(
    val attributes: OrderDetailAttributesEcommerce,
    val timestamp: String,
    val id: String,
    val short_id: String,
    @SerializedName("closed_at")
    val closedAt: String,
    @SerializedName("chat_enabled")
    val isChatEnabled: Boolean
): Serializable
