/*
 * Loads shopping lists from the repository, keeps the last fetched list in memory, sorts it by a
 * selectable order and publishes it to the UI as LiveData models. Creating, renaming and deleting
 * a list each show progress, call the repository, then reload and re-sort the whole list on
 * success or publish an error model on failure. Coverage-area lookups report through a separate
 * events stream. Each public action launches its own coroutine in viewModelScope.
 */
package app.shoppinglist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import errors.ErrorType
import app.shoppinglist.ShoppingListItem
import app.shoppinglist.ShoppingListProductItem
import app.shoppinglist.data.ShoppingListRepository
import app.shoppinglist.toUpdateItem
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.launch
import javax.inject.Inject

class OrderListViewModel @Inject constructor(private val repository: ShoppingListRepository) : ViewModel() {

    /**
     * Each emission is a new model with only one of progress, success or error set, so it fully
     * replaces the previous screen state.
     */
    private val mutableState = MutableLiveData<ShoppingListUiModel>()
    val state: LiveData<ShoppingListUiModel> = mutableState


    /**
     * Kept apart from state so coverage-area progress and results never replace the displayed
     * list.
     */
    private val mutableEvents = MutableLiveData<ProductsInShoppingListUiModel>()
    val events: LiveData<ProductsInShoppingListUiModel> = mutableEvents

    /**
     * Stays null until the first successful load; sortItems does nothing while it is null.
     */
    private var items: List<ShoppingListItem>? = null

    // "az"/"za" sort by name, "asc"/"desc" by timestamp
    var sortOrder = "az"
        private set

    /**
     * Fetching starts on construction, so an observer's first value is the progress model.
     */
    init {
        loadItems()
    }

    /**
     * A null product list is passed to renameList as null, not as an empty list; on success
     * loadItems shows progress again before fetching.
     */
    fun addItem(id: String, name: String, productos: List<ShoppingListProductItem>?) {
        viewModelScope.launch {

            mutableState.value = ShoppingListUiModel(showProgress = true)
            val data = productos?.map { it.toUpdateItem() }
            val result = repository.renameList(id, name, data)

            when (result) {
                is ApiResult.Success -> {
                    loadItems()
                }
                is ApiResult.Error -> {
                    mutableState.value = result.toErrorState()
                }
            }
        }
    }

    fun removeItem(id: String) {
        viewModelScope.launch {

            mutableState.value = ShoppingListUiModel(showProgress = true)

            val result = repository.deleteList(id)

            when (result) {
                is ApiResult.Success -> {
                    loadItems()
                }
                is ApiResult.Error -> {
                    mutableState.value = result.toErrorState()
                }
            }
        }
    }

    fun assignCoverageArea(id: String, coverageAreaId: String) {
        viewModelScope.launch {

            mutableEvents.value = ProductsInShoppingListUiModel(showProgress = true)

            when (val result = repository.getCoverageArea(id, coverageAreaId)) {
                is ApiResult.Success -> {
                    // A null items list from the response becomes an empty list.
                    mutableEvents.value = ProductsInShoppingListUiModel(success = Event(result.value.data.items.orEmpty()))

                }
                is ApiResult.Error -> {
                    // CONNECTION and GENERIC both count as client errors and every other type as a
                    // server error, the same split toErrorState uses for the state stream.
                    when(result.exception.type) {
                        ErrorType.CONNECTION -> {
                            mutableEvents.value = ProductsInShoppingListUiModel(showClientError = Event(result.exception))
                        }
                        ErrorType.GENERIC -> {
                            mutableEvents.value = ProductsInShoppingListUiModel(showClientError = Event(result.exception))
                        }
                        else -> {
                            mutableEvents.value = ProductsInShoppingListUiModel(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }
    }

    /**
     * For example, an error whose type is CONNECTION yields a model with only showClientError set.
     */
    fun ApiResult.Error.toErrorState(): ShoppingListUiModel {
        return when (this.exception.type) {
            ErrorType.CONNECTION -> {
                ShoppingListUiModel(
                    showClientError = Event(this.exception)
                )
            }
            ErrorType.GENERIC -> {
                ShoppingListUiModel(
                    showClientError = Event(this.exception)
                )
            }
            else -> {
                ShoppingListUiModel(
                    showServerError = Event(this.exception)
                )
            }
        }
    }

    fun saveName(name: String) {

        viewModelScope.launch {

            mutableState.value = ShoppingListUiModel(showProgress = true)

            val result = repository.createList(name)

            when (result) {
                is ApiResult.Success -> {
                    loadItems()
                }
                is ApiResult.Error -> {
                    mutableState.value = result.toErrorState()
                }
            }
        }
    }

    fun reload() {
        loadItems()
    }

    fun loadItems() {

        viewModelScope.launch {

            mutableState.value = ShoppingListUiModel(showProgress = true)

            val result = repository.getShoppingLists()

            when (result) {
                is ApiResult.Success -> {

                    // The raw fetched list is stored first; sortItems then replaces it with the
                    // sorted copy.
                    items = result.value
                    sortItems()
                }
                is ApiResult.Error -> {
                    mutableState.value = result.toErrorState()
                }
            }
        }
    }

    fun sortItems() {
        // A sort order chosen before any load is only recorded and takes effect when the next load
        // calls this method.
        if (items == null) return
        // Any order other than "za", "asc" or "desc" sorts by ascending name, so "az" and unknown
        // strings behave the same.
        val list = when (sortOrder) {
            "za" -> items!!.sortedWith(DescendingByNameComparator())
            "asc" -> items!!.sortedWith(AscendingByTimestampComparator())
            "desc" -> items!!.sortedWith(DescendingByTimestampComparator())
            else -> items!!.sortedWith(AscendingByNameComparator())
        }

        // Because sortedWith is stable and works on the previously sorted list, ties keep the
        // earlier order: after "asc" then "az", lists with the same name stay in ascending
        // timestamp order.
        items = list
        mutableState.value = ShoppingListUiModel(success = Event(list))
    }

    /**
     * Re-sorts the cached list without fetching again.
     */
    fun setSortOrder(order: String) {
        sortOrder = order
        sortItems()
    }

    class AscendingByTimestampComparator : Comparator<ShoppingListItem> {
        override fun compare(p0: ShoppingListItem, p1: ShoppingListItem): Int {
            // compareValues treats null as smaller than any value, so lists without a timestamp
            // come first.
            return compareValues(p0.timestamp, p1.timestamp)
        }
    }

    class AscendingByNameComparator : Comparator<ShoppingListItem> {
        override fun compare(p0: ShoppingListItem, p1: ShoppingListItem): Int {
            return compareValues(p0.name, p1.name)
        }
    }

    class DescendingByTimestampComparator : Comparator<ShoppingListItem> {
        override fun compare(p0: ShoppingListItem, p1: ShoppingListItem): Int {
            // Swapping the arguments reverses the order, which also moves null timestamps to the
            // end.
            return compareValues(p1.timestamp, p0.timestamp)
        }
    }

    class DescendingByNameComparator : Comparator<ShoppingListItem> {
        override fun compare(p0: ShoppingListItem, p1: ShoppingListItem): Int {
            return compareValues(p1.name, p0.name)
        }
    }

}
