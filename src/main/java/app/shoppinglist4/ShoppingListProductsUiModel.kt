/*
 * Screen state for the shopping-list products screen: a progress flag, plus one-shot Event
 * wrappers for errors, loaded products and save results. A null field means nothing to report.
 */
package app.shoppinglist4

import com.lannenia.mioxxo.utils.Event
import app.shoppinglist.ShoppingListByIdProductItem
import errors.ApiError

data class ShoppingListProductsUiModel(
    val showProgress: Boolean = false,
    val showServerError: Event<ApiError>? = null,
    val showClientError: Event<ApiError>? = null,
    val success: Event<List<ShoppingListByIdProductItem>>? = null,
    val isDeletable: Boolean? = null,
    val saveSuccess: Event<Boolean>? = null
)
