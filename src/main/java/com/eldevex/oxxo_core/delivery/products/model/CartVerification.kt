/*
 * Sorts products into available, stock_out and not_exist lists; only available can be reassigned.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CartVerification(
    var available: List<Product>,
    val stock_out: List<Product>,
    val not_exist: List<Product>
) : Serializable
