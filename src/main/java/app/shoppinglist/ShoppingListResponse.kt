package app.shoppinglist

import com.google.gson.annotations.SerializedName

/**
 * Body of GET /api/v3/customers/shoppinglists/{id}: one list with its products.
 */
data class ShoppingListResponse(
    @SerializedName("data") val data: ShoppingListByIdData
)
