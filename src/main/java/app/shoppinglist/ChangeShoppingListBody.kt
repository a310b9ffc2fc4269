/*
 * Gson request body that updates the list with this id, sending its name and optional items.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName

data class ChangeShoppingListBody(
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: String,
    @SerializedName("items") val items: List<UpdateShoppingListItems>?
)
