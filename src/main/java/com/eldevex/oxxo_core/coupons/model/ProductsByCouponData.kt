/*
 * Describes a coupon's name, its texts and images, and the products it applies to.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.delivery.products.model.Product

/**
 * Only rules is nullable, and products holds Product items from the delivery package.
 */
@Keep
data class ProductsByCouponData(
    val name: String,
    val description: String,
    val legal: String,
    val image: String,
    val image_show_room: String,
    val products: List<Product>,
    val rules: Rules?
)
