/*
 * Holds the state of the products-in-shopping-list screen, with each error and success result
 * wrapped in an Event.
 */
package app.shoppinglist2

import app.shoppinglist.ShoppingListByIdProductItem
import com.lannenia.mioxxo.utils.Event
import errors.ApiError

data class ProductsInShoppingListUiModel(
    val showProgress: Boolean = false,
    val showServerError: Event<ApiError>? = null,
    val showClientError: Event<ApiError>? = null,
    val success: Event<List<ShoppingListByIdProductItem>>? = null
)
