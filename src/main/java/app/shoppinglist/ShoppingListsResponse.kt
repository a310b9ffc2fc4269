package app.shoppinglist

import com.google.gson.annotations.SerializedName

/**
 * Body of GET /api/v3/customers/shoppinglists: every list of the customer.
 */
data class ShoppingListsResponse(
    @SerializedName("data") val shoppingLists: List<ShoppingListItem>
)
