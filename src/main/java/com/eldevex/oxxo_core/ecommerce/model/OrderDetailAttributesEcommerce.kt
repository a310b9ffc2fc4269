package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.payments.model.Taxes
import java.io.Serializable

/**
 * Atributos del detalle de la orden
 *
 * [status] Estatus
 * [address] Info. de dirección
 * [payment_method] Método de pago
 * [card] Info. de tarjeta de usuario
 * [line_items] Lista de items con sus atributos
 * [subtotal] Subtotal
 * [delivery_fee] Costo de envio
 * [taxes] Listado de impuestos proveniente de line_item
 * [grand_total] Total del pedido
 * [discounts] Descuentos a la orden
 */
@Keep
data class OrderDetailAttributesEcommerce(
    val status: String,
    val address: AddressEcommerce,
    val payment_method: String,
    val card: CardEcommerceEcommerce,
    val line_items: List<LineItemsEcommerce>,
    val subtotal: Int,
    val delivery_fee: Int,
    val taxes: Taxes?,
    val grand_total: Int,
    val estimated_time: String,
    val discounts: Int,
    val tax_info: OrderTaxInfoEcommerce,
    val feedback: Boolean,
    val transactionList: TransactionListDataEcommerce,
    val loyalty: LoyaltyDataEcommerce?,
    val aditional_info: aditionalInformationEcommerce?,
    val oxxo_pay: OxxoPayEcommerce?,
    val tracking: Tracking?
): Serializable
