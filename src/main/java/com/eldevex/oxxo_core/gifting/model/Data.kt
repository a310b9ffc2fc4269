/*
 * Wraps a product list that starts empty, so a missing key yields no products.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class Data(
    var product : ArrayList<Product> = arrayListOf()
)
