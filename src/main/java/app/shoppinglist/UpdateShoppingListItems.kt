/*
 * Gson item used in ChangeShoppingListBody: a SKU paired with its quantity.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName

data class UpdateShoppingListItems(
    @SerializedName("sku") val sku: String,
    @SerializedName("quantity") val quantity: Int
)
