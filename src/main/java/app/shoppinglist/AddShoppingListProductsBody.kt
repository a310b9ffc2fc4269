package app.shoppinglist

import com.google.gson.annotations.SerializedName

/**
 * Request body that adds products, one sku and quantity each, to a shopping list.
 */
data class AddShoppingListProductsBody(
    @SerializedName("items") val items: List<AddShoppingListItem>
)
