/*
 * Loads featured products for a coverage area and exposes the result as one LiveData of UI state.
 * A load call posts a progress state and then starts a fetch on the IO context. The fetch result
 * becomes a success, client-error or server-error state. Every write goes through postState, which
 * switches to the main context before setting the value. Each write replaces the whole model, so
 * flags not passed fall back to false or null.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse
import com.lannenia.mioxxo.utils.Event
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.products.FeaturedProductsUseCase
import javax.inject.Inject

class FeaturedProductsViewModel @Inject constructor(
    private val featuredProductsUseCase: FeaturedProductsUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private var loadJob: Job? = null

    private var featuredState = MutableLiveData<FeaturedProductsUiModel>()
    val featuredLiveData: LiveData<FeaturedProductsUiModel>
        get() = featuredState

    private fun postState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<FeaturedProductsResponse>? = null
    ) = GlobalScope.launch(coroutinesContextProvider.mainContext) {
        // Setting value requires the main thread, which is why postState launches on mainContext
        // even when called from the IO coroutine.
        featuredState.value =
            FeaturedProductsUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    fun loadFeaturedProducts(coverageAreaId: String, cart: String? = null) {
        // A running fetch makes repeat calls return early, so requests never overlap; a finished
        // or never-started job lets a new load proceed.
        if (loadJob?.isActive == true) return
        postState(showProgress = true)
        loadJob = fetchFeaturedProducts(coverageAreaId, cart)
    }

    private fun fetchFeaturedProducts(coverageAreaId: String, cart: String?) = GlobalScope.launch(coroutinesContextProvider.ioContext) {
        // A null cart reaches the use case as an empty string.
        when (val result = featuredProductsUseCase.getFeaturedProducts(coverageAreaId, cart.orEmpty())) {
            is ApiResult.Success -> postState(showSuccess = Event(result.value))
            is ApiResult.Error -> {
                val error = result.exception
                // GENERIC and CONNECTION both go to the client-error slot; every other type goes
                // to the server-error slot.
                when (error.type) {
                    ErrorType.GENERIC -> postState(showClientError = Event(error))
                    ErrorType.CONNECTION -> postState(showClientError = Event(error))
                    else -> postState(showServerError = Event(error))
                }
            }
        }
    }

    data class FeaturedProductsUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<FeaturedProductsResponse>?
    )
}
