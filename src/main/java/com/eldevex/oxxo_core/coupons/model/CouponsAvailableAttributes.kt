/*
 * Groups an address id, a payment method and a product list into one attributes object.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponsAvailableAttributes(
    val address_id:String,
    val payment_method:String,
    val products: List<CouponsAvailableProduct>
)
