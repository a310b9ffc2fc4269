/*
 * Read-only Gson model of a list item, without the name or embedded Product that the by-id variant
 * has.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName

data class ShoppingListProductItem(
    @SerializedName("sku") val sku: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("image") val image:String?
)
