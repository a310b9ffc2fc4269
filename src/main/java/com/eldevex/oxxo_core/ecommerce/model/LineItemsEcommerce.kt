/*
 * Pairs a Product with its quantity and integer total, and Java serialization of it also requires
 * Product to be Serializable.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.delivery.products.model.Product
import java.io.Serializable

@Keep
data class LineItemsEcommerce(
    val product: Product,
    val quantity: Int,
    val total: Int
) : Serializable
