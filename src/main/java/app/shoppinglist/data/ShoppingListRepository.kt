package app.shoppinglist.data

import app.api.ApiResult
import app.shoppinglist.ShoppingListResponse
import app.shoppinglist.ShoppingListItem
import app.shoppinglist.UpdateShoppingListItems
import javax.inject.Inject

/**
 * A thin layer over the data source: every method forwards its arguments unchanged and returns the
 * data source's ApiResult as is, with no caching, retries or error mapping. createList passes only
 * the name, so the data source always gets its default null items. Errors therefore come straight
 * from the data source, where any unsuccessful response or missing required body becomes
 * ApiResult.Error, and callers must handle both branches.
 */
class ShoppingListRepository @Inject constructor(private val dataSource: ShoppingListDataSource) {
    /**
     * Adds a list of products to a shopping list.
     *
     * @param shoppingListId Identifier of the shopping list to add products to.
     * @param products Products to be added to the shopping list, represented as pairs of a
     *                 product identifier and a count.
     * @return Result of the operation wrapped in [ApiResult]. The success result is `Unit`,
     * indicating the operation succeeded.
     */
    suspend fun addProducts(
        shoppingListId: String,
        products: List<Pair<String, Int>>
    ): ApiResult<Unit> = dataSource.addProducts(shoppingListId, products)

    /**
     * Deletes a shopping list by its identifier.
     *
     * @param id Identifier of the shopping list to delete.
     * @return Result of the operation wrapped in [ApiResult]. The success result is `Unit`,
     * indicating the operation succeeded.
     */
    suspend fun deleteList(id: String): ApiResult<Unit> = dataSource.deleteList(id)

    /**
     * Fetches data for the specified shopping list within the given coverage area.
     *
     * @param shoppingListId Identifier of the shopping list.
     * @param coverageAreaId Identifier of the coverage area.
     * @return Result of the operation wrapped in [ApiResult]. A successful result contains
     * [ShoppingListResponse].
     */
    suspend fun getCoverageArea(
        shoppingListId: String,
        coverageAreaId: String?
    ): ApiResult<ShoppingListResponse> = dataSource.getCoverageArea(shoppingListId, coverageAreaId)

    /**
     * Fetches the shopping lists.
     *
     * @return Result of the operation wrapped in [ApiResult]. A successful result contains a list
     * of [ShoppingListItem].
     */
    suspend fun getShoppingLists(): ApiResult<List<ShoppingListItem>> =
        dataSource.getShoppingLists()

    /**
     * Creates a new shopping list with the specified name.
     *
     * @param name Name of the new shopping list.
     * @return Result of the operation wrapped in [ApiResult]. The success result is `Unit`,
     * indicating the operation succeeded.
     */
    suspend fun createList(name: String): ApiResult<Unit> = dataSource.createList(name)

    /**
     * Updates the name and items of an existing shopping list.
     *
     * @param id Identifier of the shopping list to update.
     * @param name New name of the shopping list.
     * @param items Items sent with the update.
     * @return Result of the operation wrapped in [ApiResult]. The success result is `Unit`,
     * indicating the operation succeeded.
     */
    suspend fun renameList(
        id: String,
        name: String,
        items: List<UpdateShoppingListItems>?
    ): ApiResult<Unit> = dataSource.renameList(id, name, items)
}
