/*
 * Holds one recommended product's prices, discount, stock, image and restriction fields in
 * read-only properties, except quantity, which is mutable and starts at zero; implementing
 * Serializable lets whole instances be written to a Java object stream.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RecommendedProductData(

        val age_restriction: Boolean,

        val discount: Int,

        val discount_price: Int,

        val id: String,

        val image: String,

        val image_cart: String,

        val images: List<String>,

        val in_stock: Boolean,

        val max_per_order: Int,

        val name: String,

        val price: Int,

        val price_list: Int,

        val price_offer: Int,

        val restricted: Boolean,

        val short_description: String,

        val sku: String,

        val variant: String,

        var quantity: Int = 0,

        val badgeTitle: String = "",

        val htmlName: String,

        val lowStock: Boolean?,

        val car_selected: String,

        val stockAmount: Int
) : Serializable
