/*
 * Backs a screen for choosing a shopping list. It loads the lists when it is created, and it can
 * also create a list or add products to a list. Each of these runs a repository call in
 * viewModelScope, first posting a progress-only uiState and then a success or error model. Results
 * reach three LiveData streams: uiState for progress, lists and errors; toast for the id of a
 * newly created list; and added when products were added. Every post to uiState replaces the whole
 * model, so observers see only the latest state.
 */
package app.shoppinglist3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.launch
import app.shoppinglist.ShoppingListItem
import app.shoppinglist.data.ShoppingListRepository
import javax.inject.Inject

class ShoppingListSelectorViewModel @Inject constructor(val repository: ShoppingListRepository) :
    ViewModel() {

    companion object {
        /**
         * The default arguments switch every field off, so a model built with one named argument
         * carries just that one state.
         */
        data class ShoppingListSelectorUiModel(
            val showProgress: Boolean = false,
            val showServerError: Event<ApiError>? = null,
            val showClientError: Event<ApiError>? = null,
            val success: Event<List<ShoppingListItem>>? = null,
        )
    }

    /**
     * Kept private so that only this class posts states, while observers get the read-only uiState
     * below.
     */
    private val mutableUiState = MutableLiveData<ShoppingListSelectorUiModel>()
    val uiState: LiveData<ShoppingListSelectorUiModel> = mutableUiState

    private val mutableToast = MutableLiveData<Event<String>>()
    val toast: LiveData<Event<String>> = mutableToast

    /**
     * Only ever set to true; a failed add goes to uiState instead.
     */
    private val mutableAdded = MutableLiveData<Event<Boolean>>()
    val added: LiveData<Event<Boolean>> = mutableAdded

    /**
     * The load starts as soon as the model is built, before any observer attaches; LiveData keeps
     * the last value, so a later observer still receives it.
     */
    init {
        loadShoppingLists()
    }

    /**
     * GENERIC and CONNECTION both map to a client error and any other type maps to a server error;
     * for example, a CONNECTION error fills only showClientError.
     */
    private fun toErrorUiModel(data: ApiResult.Error): ShoppingListSelectorUiModel {
        val error = data.exception
        return when (error.type) {
            ErrorType.GENERIC -> {
                val connectionErrorModel = ShoppingListSelectorUiModel(
                    showClientError = Event(
                        error
                    )
                )
                connectionErrorModel
            }
            ErrorType.CONNECTION -> {
                val connectionErrorModel = ShoppingListSelectorUiModel(
                    showClientError = Event(
                        error
                    )
                )
                connectionErrorModel
            }
            else -> {

                val errorModel = ShoppingListSelectorUiModel(
                    showServerError = Event(
                        error
                    )
                )

                errorModel
            }
        }
    }

    fun createShoppingList(name: String) {
        viewModelScope.launch {
            showProgress()

            val result = repository.createList(name)
            when (result) {
                is ApiResult.Success -> {
                    // After a successful create, the lists are reloaded, so uiState shows progress
                    // again and then the refreshed lists, and the id of the list with the new name
                    // is emitted on toast. A failed create shows the error and does not reload.
                    loadShoppingLists(name)
                }
                is ApiResult.Error -> {
                    mutableUiState.value = toErrorUiModel(result)
                }
            }
        }
    }

    /**
     * createdName is passed only by createShoppingList, so that the created list's id can be
     * picked out; when several lists share that name, the first in the returned order is used.
     */
    fun loadShoppingLists(createdName: String? = null) {
       viewModelScope.launch {

            showProgress()

            val result = repository.getShoppingLists()

            when (result) {
                is ApiResult.Success -> {

                    mutableUiState.value = ShoppingListSelectorUiModel(
                        success = Event(result.value)
                    )
                    // The create call answers without the new id, so it is found by its name.
                    result.value.firstOrNull { it.name == createdName }?.let { mutableToast.value = Event(it.id) }

                }
                is ApiResult.Error -> {
                    mutableUiState.value = toErrorUiModel(result)
                }
            }
        }
    }

    fun addProductsToList(shoppingListId: String, products: List<Pair<String, Int>>) {
        viewModelScope.launch {
            // If the add succeeds, uiState keeps this progress model, since that outcome is
            // reported only through added.
            showProgress()

            val result = repository.addProducts(shoppingListId, products)
            when (result) {
                is ApiResult.Success -> {
                    mutableAdded.value = Event(true)
                }
                is ApiResult.Error -> {
                    mutableUiState.value = toErrorUiModel(result)
                }
            }
        }
    }

    /**
     * Replaces the whole model, so any lists or error events posted earlier are no longer in
     * uiState.
     */
    private fun showProgress() {
        mutableUiState.value = ShoppingListSelectorUiModel(
            showProgress = true
        )
    }

}
