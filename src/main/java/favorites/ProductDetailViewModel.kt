/*
 * Fetches a product by sku and coverage area, and exposes progress, success or error states as
 * LiveData. fetchProduct starts the coroutine unless one is still running. Each result is mapped
 * to a new UiModel built by the imported emitUiState helper.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.delivery2.BpoProductsUseCase
import com.eldevex.oxxo_core.delivery.product_detail.BPOProducts
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ProductDetailViewModel @Inject internal constructor(
    val useCase: BpoProductsUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Holds the last launched fetch, and while it is active, further fetchProduct calls return
     * without effect.
     */
    private var job: Job? = null
    private val uiState = MutableLiveData<UiModel<ApiError, BPOProducts>>()

   fun getUiState(): LiveData<UiModel<ApiError, BPOProducts>> = uiState

    /** Calls Api from Use Case and updates [getUiState] properties
     * according the api response */
    fun fetchProduct(sku: String, coverageAreaId: String) {
        if (job?.isActive == true) return
         job = fetchProductAsync(sku, coverageAreaId)
    }

    fun fetchProductAsync(sku: String, coverageAreaId: String) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            // Progress is set first on the main context, then replaced by the outcome once the use
            // case returns.
            uiState.value = emitUiState(showProgress = true)
            // Invokes the use case object directly with both arguments.
            val result = useCase(sku, coverageAreaId)
            when (result) {
                is ApiResult.Success -> {
                    uiState.value = emitUiState(showSuccess = Event(result.value))
                }
                is ApiResult.Error -> {
                    val error = result.exception
                    // Connection and generic errors go to the client-error slot, and all other
                    // types go to the server-error slot.
                    when (error.type) {
                        ErrorType.CONNECTION, ErrorType.GENERIC -> {
                            uiState.value = emitUiState(showClientError = Event(error))
                        }
                        else -> {
                            uiState.value = emitUiState(showServerError = Event((error)))
                        }
                    }
                }
            }
        }


}
