/*
 * Order attributes: delivery address, payment method and installment settings, an optional cash
 * reference and card, a delivery slot, and products.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

import com.eldevex.oxxo_core.delivery.products.model.Product

/**
 * Only slot has a default, a fresh SlotOrder(), so callers may omit it.
 */
@Keep
data class Attributes(
    var address_id: String,
    var payment_method: String,
    var is_monthly_installments: Boolean,
    var monthly_installments: Int,
    var cash_reference: String?,
    var slot: SlotOrder? = SlotOrder(),
    var card_id: String?,
    var products: List<Product>
)
