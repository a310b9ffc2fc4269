package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.eldevex.oxxo_core.delivery.products.model.Product

import java.io.Serializable

/**
 * Data class representing line items in an order.
 *
 * @property product The product associated with the line item.
 * @property quantity The quantity of the product in the line item.
 * @property total The total value of the line item.
 */
@Keep
data class LineItems(
    val product: Product,
    val quantity: Int,
    val total: Int
) : Serializable
