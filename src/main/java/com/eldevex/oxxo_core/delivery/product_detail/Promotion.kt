/*
 * Holds one promotion's texts, codes, bonus points and product list; Java serialization of it also
 * needs each Product to be Serializable.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Promotion(
    val bonus_points: Int,
    val description: String,
    val id: String,
    val products: List<Product>,
    val promotion_code: Int,
    val subtitle: String,
    val title: String,
    val type: String,
    val show_detail: Boolean = false
) : Serializable
