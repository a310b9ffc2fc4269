/*
 * Drives a shopping-list screen: it loads one list by id through the repository, sends edited
 * names and items back, and deletes the list. It reports each step through one LiveData of UI
 * models plus a separate dismiss stream. Every operation runs in viewModelScope and replaces the
 * whole UI model, first with a progress state and then with a success or mapped error state.
 * setShoppingListId must come first, since addItems, deleteList and saveItems do nothing without a
 * stored id, and saveItems reuses the name captured by the last successful load.
 */
package app.shoppinglist4

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import errors.ErrorType
import app.shoppinglist.ShoppingListByIdProductItem
import app.shoppinglist.ShoppingListProductItem
import app.shoppinglist.toUpdateItem
import app.shoppinglist.data.ShoppingListRepository
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.launch
import javax.inject.Inject

class ShoppingListViewModel @Inject constructor(
    private val repository: ShoppingListRepository,
    private val preferences: SharedPreferences
) : ViewModel() {

    private val uiState = MutableLiveData<ShoppingListProductsUiModel>()
    val state: LiveData<ShoppingListProductsUiModel> = uiState

    /**
     * Emits only after deleteList succeeds; that path does not change uiState, so the progress
     * state set at its start remains the last UI state.
     */
    private val dismissEvent = MutableLiveData<Event<Boolean>>()

    val dismissEvents: LiveData<Event<Boolean>> = dismissEvent


    /**
     * Stays null until a load succeeds.
     */
    var serverListId: String? = null
        private set
    /**
     * Set only through setShoppingListId and used as the id for every request, while serverListId
     * holds the id the server returned.
     */
    private var shoppingListId: String? = null


    var items: List<ShoppingListByIdProductItem> = emptyList()
        private set

    /** The list's name as last loaded, for the rename and delete dialogs. */
    var shoppingListName: String = ""
        private set

    fun setShoppingListId(shoppingListId: String) {
        this.shoppingListId = shoppingListId
        loadList()
    }

    fun loadList() {
        viewModelScope.launch {
            showLoading()
            // The coverage id is read from preferences on each load and passed as null when it has
            // never been stored.
            val response = repository.getCoverageArea(
                shoppingListId.orEmpty(),
                preferences.getString("OXXO_COVERAGE_ID", null),
            )
            when (response) {
                is ApiResult.Success -> {
                    // items keeps a mapped list of copy() results, whereas the success event below
                    // carries the response's own item list; a null item list becomes empty in
                    // both.
                    items = response.value.data.items?.map { it.copy() }.orEmpty()
                    serverListId = response.value.data.id
                    shoppingListName = response.value.data.name
                    uiState.value = ShoppingListProductsUiModel(
                        showProgress = false,
                        success = Event(response.value.data.items.orEmpty()),
                        isDeletable = response.value.data.isDeletable
                    )
                }
                is ApiResult.Error -> {
                    uiState.value = mapErrorToState(response)
                }
            }
        }
    }

    fun addItems(name: String, productItems: List<ShoppingListProductItem>?) {
        viewModelScope.launch {
            // Without an id this returns before showing progress, so the call leaves the UI state
            // untouched.
            val listId = shoppingListId ?: return@launch
            uiState.value = ShoppingListProductsUiModel(showProgress = true)
            val updateItems = productItems?.map { it.toUpdateItem() }
            // On success the list is reloaded rather than updated locally, so items, serverListId
            // and shoppingListName reflect what the server now holds.
            when (val response = repository.renameList(listId, name, updateItems)) {
                is ApiResult.Success -> loadList()
                is ApiResult.Error -> uiState.value = mapErrorToState(response)
            }
        }
    }

    fun deleteList() {
        viewModelScope.launch {
            uiState.value = ShoppingListProductsUiModel(showProgress = true)

            val listId = shoppingListId ?: return@launch
            when (val response = repository.deleteList(listId)) {
                is ApiResult.Success -> { dismissEvent.value = Event(true) }
                is ApiResult.Error -> uiState.value = mapErrorToState(response)
            }
        }
    }

    fun saveItems(data: List<ShoppingListByIdProductItem>) {
        // The id check and the progress state happen synchronously on the caller's thread, before
        // the coroutine starts.
        val listId = shoppingListId ?: return
        showLoading()
        viewModelScope.launch {
            when (
                val response = repository.renameList(
                    listId, shoppingListName, data.map { it.toUpdateItem() }
                )
            ) {
                is ApiResult.Success -> {
                    // Unlike addItems, success does not reload, so items still holds the values
                    // from the last load.
                    uiState.value = ShoppingListProductsUiModel(
                        showProgress = false,
                        saveSuccess = Event(true)
                    )
                }

                is ApiResult.Error -> {
                    uiState.value = mapErrorToState(response)
                }
            }
        }
    }

    private fun showLoading() {
        uiState.value = ShoppingListProductsUiModel(
            showProgress = true,
        )
    }

    private fun mapErrorToState(response: ApiResult.Error): ShoppingListProductsUiModel {
        val error = response.error
        // GENERIC and CONNECTION errors map to showClientError; any other error type maps to
        // showServerError.
        return when (response.error.type) {
            ErrorType.GENERIC,
            ErrorType.CONNECTION -> {
                ShoppingListProductsUiModel(
                    showProgress = false,
                    showClientError = Event(error),
                )
            }

            else -> {
                ShoppingListProductsUiModel(showProgress = false, showServerError = Event(error))
            }
        }
    }
}
