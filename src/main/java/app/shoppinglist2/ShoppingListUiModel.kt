/*
 * Holds the state of the shopping lists screen, with each error and success result wrapped in an
 * Event.
 */
package app.shoppinglist2

import app.shoppinglist.ShoppingListItem
import com.lannenia.mioxxo.utils.Event
import errors.ApiError

data class ShoppingListUiModel(
        val showProgress: Boolean = false,
        val showServerError: Event<ApiError>? = null,
        val showClientError: Event<ApiError>? = null,
        val success: Event<List<ShoppingListItem>>? = null
)
