/*
 * Keeps a list of favorite products and the outcomes of add, remove, check and save operations.
 * Each database call runs on the IO context, and its result is then posted to LiveData on the main
 * context. Each public start method first checks the shared currentJob guard, then calls its
 * matching launch method, which returns the outer job that the guard stores. Outcomes reach
 * observers as UiModel values built by emitUiState, carrying either a fixed "OK"/"Success"
 * response or a generic ApiError with code "-1", while the loaded list goes into its own LiveData
 * without any wrapper.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import app.dao.FavoriteProductsDao
import app.products.FavoriteProductsManager
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.ResponseData
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

/**
 * The DAO is read only to load the list; inserts, deletes, counts and saves all go through the
 * injected manager.
 */
class FavoriteProductsViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val favoriteProductsDBUseCases: FavoriteProductsManager,
    private val favoriteProductDao: FavoriteProductsDao
) : ViewModel() {

    // Shared by all operations: a new request is ignored while another one is still running.
    private var currentJob: Job? = null
    /**
     * Each result stream belongs to one operation, and all of them reuse the same response and
     * error shapes, so observers can handle them alike.
     */
    private val addResult = MutableLiveData<UiModel<ApiError, AddFavoriteProductsResponse>>()
    private val insertResult = MutableLiveData<UiModel<ApiError, AddFavoriteProductsResponse>>()
    private val updateResult = MutableLiveData<UiModel<ApiError, AddFavoriteProductsResponse>>()
    /**
     * Holds the last list read from the DAO; it stays unset until a load returns a non-null
     * result.
     */
    private val favoriteProductsList = MutableLiveData<List<FavoriteProducts>>()
    private val deleteResult = MutableLiveData<UiModel<ApiError, AddFavoriteProductsResponse>>()
    private val clearResult = MutableLiveData<UiModel<ApiError, AddFavoriteProductsResponse>>()

    fun getAddResultLiveData(): LiveData<UiModel<ApiError, AddFavoriteProductsResponse>> {
        return addResult
    }

    fun getInsertResultLiveData(): LiveData<UiModel<ApiError, AddFavoriteProductsResponse>> {
        return insertResult
    }

    fun getDeleteResultLiveData(): LiveData<UiModel<ApiError, AddFavoriteProductsResponse>> {
        return deleteResult
    }

    fun getUpdateResultLiveData(): LiveData<UiModel<ApiError, AddFavoriteProductsResponse>> {
        return updateResult
    }

    val favoriteProductsLiveData: LiveData<List<FavoriteProducts>>
        get() = favoriteProductsList

    /**
     * For example, a call made while an add is still inside its IO block returns at once and no
     * load is queued, so the caller must try again later.
     */
    fun startLoadFavorites() {
        if (currentJob?.isActive == true) {
            return
        }
        currentJob = launchLoadFavorites()
    }

    fun startAddFavorite(productId: String) {
        if (currentJob?.isActive == true) {
            return
        }
        currentJob = launchAddFavorite(productId)
    }

    fun startRemoveFavorite(productId: String) {
        if (currentJob?.isActive == true) {
            return
        }
        currentJob = launchRemoveFavorite(productId)
    }

    fun startUpdateFavorite(productId: String) {
        if (currentJob?.isActive == true) {
            return
        }
        currentJob = launchUpdateFavorite(productId)
    }

    /**
     * The outer job completes as soon as it has started the main-context update, so the currentJob
     * guard can clear before favoriteProductsList is actually assigned. Calling this method
     * directly skips the guard and leaves currentJob unchanged.
     */
    fun launchLoadFavorites(): Job {
        return GlobalScope.launch(coroutinesContextProvider.getIoContext()) {
            val result = favoriteProductDao.getAllFavorites()

            // LiveData.value must be set on the main thread, which is why the result is handed to
            // a second launch on the main context.
            GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
                when (result) {
                    // A null result leaves the previous list in place and emits nothing.
                    null -> {}
                    else -> {
                        favoriteProductsList.value = result
                    }
                }
            }
        }
    }

    /**
     * Reports through insertResult, not addResult, which is the field that getAddResultLiveData
     * exposes.
     */
    fun launchAddFavorite(productId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.getIoContext()) {
            // The manager call runs on the IO context, and the main-context launch below starts
            // only after it returns.
            val result: Long = favoriteProductsDBUseCases.insertFavoriteProduct(productId)

            GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
                when {
                    // Only the value -1 counts as failure: a result of 7 produces the success
                    // event, while -1 produces the "Something happened with DB" error.
                    result != -1L -> {
                        insertResult.value = this@FavoriteProductsViewModel.emitUiState(
                            showSuccess = Event(
                                AddFavoriteProductsResponse(
                                    ResponseData(
                                        "OK",
                                        ""
                                    ),
                                    "Success"
                                )
                            )
                        )
                    }
                    else -> {
                        insertResult.value = this@FavoriteProductsViewModel.emitUiState(
                            showClientError = Event(
                                ApiError(
                                    StampsErrorMessage(
                                        "-1",
                                        "Something happened with DB",
                                        null,
                                        ErrorType.GENERIC
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Any non-zero result is a success and 0 becomes the generic client error, so removing a
     * product for which the manager returns 0 shows an error to the observer.
     */
    fun launchRemoveFavorite(productId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.getIoContext()) {
            val result: Int = favoriteProductsDBUseCases.deleteFavoriteProduct(productId)

            GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
                when {
                    result != 0 -> {
                        deleteResult.value = this@FavoriteProductsViewModel.emitUiState(
                            showSuccess = Event(
                                AddFavoriteProductsResponse(
                                    ResponseData(
                                        "OK",
                                        ""
                                    ),
                                    "Success"
                                )
                            )
                        )
                    }
                    else -> {
                        deleteResult.value = this@FavoriteProductsViewModel.emitUiState(
                            showClientError = Event(
                                ApiError(
                                    StampsErrorMessage(
                                        "-1",
                                        "Something happened with DB",
                                        null,
                                        ErrorType.GENERIC
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Despite the update name, nothing is written here: it only asks the manager for a count for
     * the product id. A count of 2 yields success on updateResult, and a count of 0 yields the
     * generic error.
     */
    fun launchUpdateFavorite(productId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.getIoContext()) {
            val result: Int = favoriteProductsDBUseCases.getFavoriteProductCount(productId)

            GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
                when {
                    result != 0 -> {
                        updateResult.value = this@FavoriteProductsViewModel.emitUiState(
                            showSuccess = Event(
                                AddFavoriteProductsResponse(
                                    ResponseData(
                                        "OK",
                                        ""
                                    ),
                                    "Success"
                                )
                            )
                        )
                    }
                    else -> {
                        updateResult.value = this@FavoriteProductsViewModel.emitUiState(
                            showClientError = Event(
                                ApiError(
                                    StampsErrorMessage(
                                        "-1",
                                        "Something happened with DB",
                                        null,
                                        ErrorType.GENERIC
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Shares the same guard as the other operations, so a save requested during a load or an add
     * is dropped without notice.
     */
    fun startSaveFavorites(favoriteProducts: List<FavoriteProducts>) {
        if (currentJob?.isActive == true) {
            return
        }
        currentJob = launchSaveFavorites(favoriteProducts = favoriteProducts)
    }

    /**
     * Nothing is posted to LiveData here, so the returned job is the only sign of completion. No
     * launch method catches exceptions, so a throwing manager call produces no ApiError.
     */
    fun launchSaveFavorites(favoriteProducts: List<FavoriteProducts>): Job {
        return GlobalScope.launch(coroutinesContextProvider.getIoContext()) {
            favoriteProductsDBUseCases.saveFavoriteProducts(favoriteProducts)
        }
    }
}
