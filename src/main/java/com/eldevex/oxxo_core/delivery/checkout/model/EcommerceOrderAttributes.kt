/*
 * Order attributes with required address, card, payment method, installment count, and products as
 * SKU-quantity pairs.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class EcommerceOrderAttributes(
    val address_id: String,
    val card_id: String,
    val payment_method: String,
    val products: List<EcommerceOrderDataProduct>,
    val monthly_installments: Int
)
