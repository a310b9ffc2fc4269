/*
 * Gson model of a single shopping list fetched by id. Its items carry a name and an embedded
 * Product, and toUpdateItem turns each one into an update request item.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName

data class ShoppingListByIdData(
    @SerializedName("id")var id: String,
    @SerializedName("name")   var name: String,
    @SerializedName("items") var items: List<ShoppingListByIdProductItem>?,
    @SerializedName("isDeletable")  var isDeletable: Boolean,
    @SerializedName("timestamp")   var timestamp: Long
)
