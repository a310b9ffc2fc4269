/*
 * Declares the suspending shopping-list operations, each returning an ApiResult.
 * ShoppingListRemoteDataSource implements it and ShoppingListRepository forwards every call to it.
 */
package app.shoppinglist.data

import app.api.ApiResult
import app.shoppinglist.ShoppingListResponse
import app.shoppinglist.UpdateShoppingListItems
import app.shoppinglist.ShoppingListItem

interface ShoppingListDataSource {
    /**
     * Each pair is a product identifier and a count, in that order.
     */
    suspend fun addProducts(
        shoppingListId: String,
        products: List<Pair<String, Int>>
    ): ApiResult<Unit>

    suspend fun createList(name: String, items: List<Any>? = null): ApiResult<Unit>
    suspend fun deleteList(id: String): ApiResult<Unit>
    suspend fun getCoverageArea(
        shoppingListId: String,
        coverageAreaId: String?
    ): ApiResult<ShoppingListResponse>

    suspend fun getShoppingLists(): ApiResult<List<ShoppingListItem>>
    suspend fun renameList(
        id: String,
        name: String,
        items: List<UpdateShoppingListItems>?
    ): ApiResult<Unit>
}
