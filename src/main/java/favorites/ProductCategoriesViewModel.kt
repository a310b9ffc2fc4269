/*
 * Loads product categories for a coverage area and publishes each stage as a UiModel through one
 * LiveData. A load call starts a fetch on the IO context unless one is still active. The fetch
 * posts progress, calls the use case, and maps the result to a success, client-error or
 * server-error state. Every update goes through postState, which hops to the main context and
 * replaces the whole model.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.products.ProductCategoriesUseCase
import javax.inject.Inject

class ProductCategoriesViewModel @Inject constructor(
    private val featuredProductsCategoriesUseCases: ProductCategoriesUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private var loadJob: Job? = null

    private val categoriesState = MutableLiveData<UiModel<ApiError, ProductCategoriesResponse>>()
    val categoriesLiveData: LiveData<UiModel<ApiError, ProductCategoriesResponse>>
        get() = categoriesState

    private fun postState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<ProductCategoriesResponse>? = null
    ) = GlobalScope.launch(coroutinesContextProvider.mainContext) {
        // Arguments are passed by position in the order progress, server error, client error,
        // success.
        categoriesState.value = UiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    fun loadCategories(coverageAreaId : String) {
        // An active job makes the call a no-op, so concurrent calls start only one request.
        if (loadJob?.isActive == true) return
        loadJob = fetchCategories(coverageAreaId)
    }

    private fun fetchCategories(coverageAreaId: String) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            // Progress is posted from inside the IO coroutine, so it is sent only after the job
            // has started.
            postState(showProgress = true)
            when (val result = featuredProductsCategoriesUseCases.getProductCategories(coverageAreaId)) {
                is ApiResult.Success -> {
                    postState(showSuccess = Event(result.value))
                }
                is ApiResult.Error -> {
                    val error = result.exception
                    when (error.type) {
                        // Generic and connection failures share the client-error slot; all other
                        // error types become server errors.
                        ErrorType.GENERIC, ErrorType.CONNECTION -> postState(showClientError = Event(error))
                        else -> postState(showServerError = Event(error))
                    }
                }
            }
        }
}
