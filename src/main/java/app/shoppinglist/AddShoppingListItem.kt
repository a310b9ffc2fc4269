/*
 * Gson request item carrying a product SKU and the quantity to add.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName

data class AddShoppingListItem(
    @SerializedName("sku") val sku: String,
    @SerializedName("quantity") val quantity: Int
)
