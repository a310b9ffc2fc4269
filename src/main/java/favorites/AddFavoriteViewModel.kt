/*
 * Drives the favorite-products screen: each public entry point launches a coroutine on the
 * provider's main context that calls the favorite-products use case and turns its ApiResult into a
 * UI state posted to one of three LiveData holders. Add results go to addState, remove results go
 * to removeState, and list loads go to favoritesState. Errors are split by ErrorType: GENERIC and
 * CONNECTION become client errors, and every other type becomes a server error. All three launch
 * paths store their Job in currentJob, which loadFavorites reads to skip a new load while that job
 * is still active.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.products.FavoriteProductsUseCase

import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProductsModelResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class AddFavoriteViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val favoriteProductsUseCases: FavoriteProductsUseCase,
) : ViewModel() {

    /**
     * Holds the most recent Job from any add, remove or load launch; only loadFavorites consults
     * it, so a load is also skipped while an add or remove that was started last is still running.
     */
    var currentJob: Job? = null

    /**
     * Each add or remove outcome replaces the whole state, with the unused fields left null, so
     * observers tell outcomes apart by which Event is present.
     */
    val addState: MutableLiveData<AddFavoriteUiState> = MutableLiveData()
    val removeState: MutableLiveData<AddFavoriteUiState> = MutableLiveData()
    /**
     * Carries the UiModel built by emitUiState; a load posts a progress state first, then exactly
     * one success, client error or server error state.
     */
    val favoritesState:
            MutableLiveData<UiModel<ApiError, FavoriteProductsModelResponse>> =
        MutableLiveData()


    fun addFavorite(sku: String, coverageAreaId: String) {
        currentJob = launchAddFavorite(sku, coverageAreaId)
    }

    /**
     * On success, the sku is written into the response's productId before emitting, so the emitted
     * response names the requested product; on failure, the ApiError is wrapped with the sku in a
     * FavoriteError. Progress is always false, and no progress state is posted before the call.
     */
    fun launchAddFavorite(sku: String, coverageAreaId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            val response = favoriteProductsUseCases.addFavoriteProduct(
                sku = sku,
                coverageAreaId = coverageAreaId
            )
            when (response) {
                is ApiResult.Success -> {
                    response.value.response.productId = sku
                    emitAddState(false, Event(response.value))
                }
                is ApiResult.Error -> {
                    val throwable = response.exception
                    when (throwable.type) {
                        // Example: a CONNECTION failure for sku "123" posts an AddFavoriteUiState
                        // with showClientError = Event(FavoriteError(error, "123")) and the other
                        // Event fields null.
                        ErrorType.GENERIC, ErrorType.CONNECTION -> emitAddState(
                            false,
                            showClientError = Event(FavoriteError(throwable, sku))
                        )
                        else -> emitAddState(
                            false,
                            showServerError = Event(FavoriteError(throwable, sku))
                        )
                    }
                }
            }
        }
    }

    /**
     * The assignment runs in a further coroutine on the main context, so addState changes only
     * when that coroutine runs; the defaults let callers pass just the field they set.
     */
    fun emitAddState(
        showProgress: Boolean = false,
        showSuccess: Event<AddFavoriteProductsResponse>? = null,
        showServerError: Event<FavoriteError>? = null,
        showClientError: Event<FavoriteError>? = null,

        ): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            addState.value = AddFavoriteUiState(
                showProgress,
                showSuccess,
                showServerError,
                showClientError
            )
        }
    }

    /**
     * Matches emitAddState but writes removeState; the success field still holds an
     * AddFavoriteProductsResponse, so the result of setFavoriteProduct must have that type.
     */
    fun emitRemoveState(
        showProgress: Boolean = false,
        showSuccess: Event<AddFavoriteProductsResponse>? = null,
        showServerError: Event<FavoriteError>? = null,
        showClientError: Event<FavoriteError>? = null,

        ): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            removeState.value = AddFavoriteUiState(
                showProgress,
                showSuccess,
                showServerError,
                showClientError
            )
        }
    }

    fun loadFavorites(coverageAreaId: String) {
        // Returns without launching while the job in currentJob is still running; a null or
        // finished job lets the load start.
        if (currentJob?.isActive == true) return
        currentJob = launchLoadFavorites(coverageAreaId)
    }

    fun launchLoadFavorites(coverageAreaId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            // The progress state is posted before the suspending call, so observers see loading
            // while the use case runs.
            favoritesState.value = emitUiState(showProgress = true)
            val response = favoriteProductsUseCases.getFavoriteProducts(
                coverageAreaId = coverageAreaId
            )
            when (response) {
                is ApiResult.Success -> {
                    favoritesState.value = emitUiState(showSuccess = Event(response.value))
                }
                is ApiResult.Error -> {
                    val cause = response.exception

                    // Same split as the add path, but the ApiError is wrapped directly, with no
                    // sku, since a load is not tied to one product.
                    when (cause.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            favoritesState.value = emitUiState(
                                showClientError = Event(cause)
                            )
                        }
                        else -> {
                            favoritesState.value = emitUiState(
                                showServerError = Event(cause)
                            )
                        }

                    }
                }
            }
        }
    }


    fun removeFavorite(sku: String, coverageAreaId: String) {
        currentJob = launchRemoveFavorite(sku, coverageAreaId)
    }

    /**
     * Calls setFavoriteProduct and follows the add path's steps: it stamps the sku into productId
     * on success or wraps it in FavoriteError on failure, then reports to removeState.
     */
    fun launchRemoveFavorite(sku: String, coverageAreaId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            val response = favoriteProductsUseCases.setFavoriteProduct(
                sku = sku,
                coverageAreaId = coverageAreaId
            )
            when (response) {
                is ApiResult.Success -> {
                    response.value.response.productId = sku
                    emitRemoveState(false, Event(response.value))
                }
                is ApiResult.Error -> {
                    val throwable = response.exception
                    when (throwable.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> emitRemoveState(
                            false,
                            showClientError = Event(FavoriteError(throwable, sku))
                        )
                        else -> emitRemoveState(
                            false,
                            showServerError = Event(FavoriteError(throwable, sku))
                        )
                    }

                }
            }
        }
    }


    /**
     * Apart from showProgress, each field is nullable, and every emission from this class sets at
     * most one of them.
     */
    data class AddFavoriteUiState(
        val showProgress: Boolean,
        val showSuccess: Event<AddFavoriteProductsResponse>?,
        val showServerError: Event<FavoriteError>?,
        val showClientError: Event<FavoriteError>?,
    )

    /**
     * Pairs the failure with the sku that was sent, so an observer learns which product the failed
     * request was for.
     */
    data class FavoriteError(val error: ApiError, val productId: String)

}
