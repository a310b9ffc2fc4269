/*
 * Gson request body for a new list; items is null unless a value is passed.
 */
package app.shoppinglist

import com.google.gson.annotations.SerializedName

data class CreateShoppingListBody(
    @SerializedName("name") val name: String,
    @SerializedName("items") val items: List<Any>? = null
)
