/*
 * Loads carrier options for a phone value and publishes the screen state through LiveData.
 * loadOptions posts a progress state, then starts fetchCarrierOptions on the IO context, which
 * calls the use case and maps its ApiResult to a success, client-error or server-error state.
 * Every change goes through postUiState, which builds a whole new CarrierOptionsScreenUiModel on
 * the main context, so unset fields reset to false or null. loadJob is shared by loadOptions and
 * the fetch it starts, and blocks a new load while that fetch is active.
 */
package app.carrier

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.payments.usecase.CarrierSectionsUseCase
import com.eldevex.oxxo_core.payments.model.CarrierOption
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CarrierOptionsViewModel2 @Inject constructor(
    private val useCase: CarrierSectionsUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Written only inside postUiState's main-context coroutine; callers observe it through the
     * read-only uiState.
     */
    private val mutableUiState = MutableLiveData<CarrierOptionsScreenUiModel>()
    val uiState: LiveData<CarrierOptionsScreenUiModel>
        get() = mutableUiState

    /**
     * Holds the latest fetch so loadOptions can check isActive before starting another.
     */
    var loadJob: Job? = null

    /**
     * In every state this class posts, at most one of the error and success fields is non-null,
     * because each postUiState call passes a single one.
     */
    @VisibleForTesting
    data class CarrierOptionsScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<CarrierOptionsScreenResultUiModel>?
    )

    @VisibleForTesting
    data class CarrierOptionsScreenResultUiModel(
        val sections: List<CarrierOption>
    )

    @VisibleForTesting
    fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<CarrierOptionsScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        /**
         * Uses value rather than postValue, which is why postUiState launches on the main context.
         */
        mutableUiState.value = CarrierOptionsScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    private fun fetchCarrierOptions(phone: String) = GlobalScope.launch(coroutineContext.ioContext) {
        // Runs on the IO context, so the network call stays off the main thread.
        when (val carrierSections = useCase.getCarrierSections(phone)) {
            is ApiResult.Success -> postUiState(showSuccess = Event(CarrierOptionsScreenResultUiModel(sections = carrierSections.value)))
            is ApiResult.Error -> when (carrierSections.exception.errorType) {
                // GENERIC and CONNECTION errors count as client errors; every other ErrorType
                // value falls to the server error branch.
                ErrorType.GENERIC, ErrorType.CONNECTION -> postUiState(showClientError = Event(carrierSections.exception))
                else -> postUiState(showServerError = Event(carrierSections.exception))
            }
        }

    }

    /*
            Ignores the request while a previous load is still running
         */
    fun loadOptions(carrierId: String) {
        // A still-active fetch makes this return with no progress post and no second fetch; a
        // finished, cancelled or null job lets the load go ahead.
        loadJob?.takeIf { it.isActive }?.let { return }
        // The progress state is posted first; the fetch's own post later replaces it, and
        // showProgress falls back to false by default.
        postUiState(showProgress = true)
        loadJob = fetchCarrierOptions(carrierId)
    }


}
