/*
 * Wraps a product list; Keep shields it from removal or renaming by code shrinking.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class ProductList(val products: List<Product>)
