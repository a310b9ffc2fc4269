/*
 * Holds the product list that ProductBoughtResponse reads from its data key.
 */
package com.eldevex.oxxo_core.delivery.search_products.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.delivery.products.model.Product

@Keep
data class ProductBoughtData(val products: List<Product>)
