/*
 * Gson model of one item in a list fetched by id, with an optional image and embedded Product.
 * Quantity is its only mutable field; the other fields are read-only.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName
import com.eldevex.oxxo_core.delivery.products.model.Product

data class ShoppingListByIdProductItem(
    @SerializedName("sku") val sku: String,
    @SerializedName("quantity") var quantity: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String?,
    @SerializedName("product") val product: Product?
)
