/*
 * Gson model of a shopping list with the same fields as ShoppingListByIdData, but its items have
 * no name or embedded product.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName

data class ShoppingListItem(
    @SerializedName("id")var id: String,
    @SerializedName("name")   var name: String,
    @SerializedName("items") var items: List<ShoppingListProductItem>?,
    @SerializedName("isDeletable")  var isDeletable: Boolean,
    @SerializedName("timestamp")   var timestamp: Long
)
