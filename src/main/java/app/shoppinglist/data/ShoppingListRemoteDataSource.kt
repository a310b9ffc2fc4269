/*
 * Fulfils ShoppingListDataSource by calling StampsApi, one endpoint per method. Each method runs
 * its request inside ApiCallHelper.safeApiCall together with a context message. It then turns the
 * response into ApiResult.Success when isSuccessful holds (and, for reads, the body is non-null),
 * or into ApiResult.Error holding an ApiError that ErrorBuilder builds from the error body. The
 * class keeps no state beyond the injected api, so its methods need no particular call order.
 */
package app.shoppinglist.data

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import app.shoppinglist.AddShoppingListItem
import app.shoppinglist.AddShoppingListProductsBody
import app.shoppinglist.ShoppingListResponse
import app.shoppinglist.ChangeShoppingListBody
import app.shoppinglist.CreateShoppingListBody
import app.shoppinglist.ShoppingListItem
import app.shoppinglist.UpdateShoppingListItems
import javax.inject.Inject

class ShoppingListRemoteDataSource @Inject constructor(private val stampsApi: StampsApi) : ShoppingListDataSource {

    override suspend fun deleteList(id: String): ApiResult<Unit> =
        ApiCallHelper.safeApiCall(
            apiCall = {
                val response = stampsApi.deleteShoppingList(id)
                if (response.isSuccessful) {
                    ApiResult.Success(Unit)
                } else {
                    // An unsuccessful delete becomes an error built from errorBody; success
                    // carries Unit because nothing in the response body is read.
                    ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
                }
            },
            context = "Cannot delete shopping list"
        )

    override suspend fun getShoppingLists(): ApiResult<List<ShoppingListItem>> =
        ApiCallHelper.safeApiCall(
            apiCall = {
                val response = stampsApi.getShoppingLists()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Only the shoppingLists field is unwrapped. A successful response with a null
                    // body also lands in the Error branch, so ErrorBuilder is handed errorBody
                    // even then.
                    ApiResult.Success(body.shoppingLists)
                } else {
                    ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
                }
            },
            context = "Cannot get shopping list"
        )

    /**
     * The id is passed twice, as the first argument and again inside ChangeShoppingListBody with
     * the new name. A null items list is forwarded unchanged rather than replaced by an empty
     * list.
     */
    override suspend fun renameList(
        id: String,
        name: String,
        items: List<UpdateShoppingListItems>?
    ): ApiResult<Unit> =
        ApiCallHelper.safeApiCall(
            apiCall = {
                val response =
                    stampsApi.updateShoppingList(id, ChangeShoppingListBody(name, id, items))
                if (response.isSuccessful) {
                    ApiResult.Success(Unit)
                } else {
                    ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
                }
            },
            context = "Cannot change shopping list name"
        )

    override suspend fun createList(
        name: String, items: List<Any>?
    ): ApiResult<Unit> =
        ApiCallHelper.safeApiCall(
            apiCall = {
                val response = stampsApi.createShoppingList(CreateShoppingListBody(name))
                if (response.isSuccessful) {
                    // Success carries Unit; any response body is left unread.
                    ApiResult.Success(Unit)
                } else {
                    ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
                }
            },
            context = "Cannot create new shopping list"
        )

    /**
     * coverageAreaId may be null and is forwarded unchanged to stampsApi.getShoppingList along
     * with the list id.
     */
    override suspend fun getCoverageArea(
        shoppingListId: String,
        coverageAreaId: String?
    ): ApiResult<ShoppingListResponse> =
        ApiCallHelper.safeApiCall(
            apiCall = {
                val response =
                    stampsApi.getShoppingList(shoppingListId, coverageAreaId)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The whole response body is returned as ShoppingListResponse. A successful response
                    // without a body falls through to the Error branch.
                    ApiResult.Success(body)
                } else {
                    ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
                }
            },
            context = "Cannot delete shopping list"
        )

    /**
     * Each pair becomes one AddShoppingListItem, in order, with first as the product id and second
     * as the count. For example, [("a", 2), ("b", 1)] yields two items sent together in one
     * AddShoppingListProductsBody. An empty list still triggers a request, carrying an empty items
     * list.
     */
    override suspend fun addProducts(
        shoppingListId: String,
        products: List<Pair<String, Int>>
    ): ApiResult<Unit> =
        ApiCallHelper.safeApiCall(
            apiCall = {
                val items = products.map { product ->
                    AddShoppingListItem(
                        product.first,
                        product.second
                    )
                }

                val response =
                    stampsApi.addShoppingListProducts(shoppingListId, AddShoppingListProductsBody(items))

                if (response.isSuccessful) {
                    // The whole batch succeeds or fails as one call, so there is no per-item
                    // result.
                    ApiResult.Success(Unit)
                } else {
                    ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
                }
            },
            context = "Cannot create new shopping list"
        )
}
