/*
 * Models one e-commerce product, with property names that match the JSON keys directly, as no
 * @SerializedName is used.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.delivery.products.model.TaxInfo

@Keep
data class eCommerceProduct(
    val age_restriction: Boolean,
    val badge_title: String,
    val courier: Boolean,
    val courier_name: String,
    val discount: Int,
    val estimatedTimeArribal: String,
    val id: String,
    val image: String,
    val image_cart: String,
    val image_size: String,
    val images: List<String>,
    val in_stock: Boolean,
    val max_per_order: Int,
    val name: String,
    val price_list: Int,
    val price_offer: Int,
    val restricted: Boolean,
    val short_description: String,
    val sku: String,
    val tax_info: TaxInfo,
    val taxes: List<Any>,
    val variant: String,
    val stockAmount:Int
)
