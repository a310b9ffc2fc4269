/*
 * Loads delivery hours for a location and store type, and publishes progress, success or error
 * states through LiveData. fetchDeliveryHours refuses to start a request while another is running.
 * The launched coroutine calls the use case, and each outcome goes through emitUiState, which
 * replaces the whole UiModel. The hasLoaded flag is shared across calls and limits success to the
 * first successful result.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.DeliveryHoursResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import delivery.DeliveryHoursUseCase
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class DeliveryHoursViewModel @Inject internal constructor(
    private val deliveryHoursUseCase: DeliveryHoursUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Tracks the running request, so a second fetch is ignored while it is active.
     */
    private var deliveryHoursJob: Job? = null
    private var hasLoaded = false
    private val uiState = MutableLiveData<UiModel<ApiError, DeliveryHoursResponse>>()

    fun getUiState(): LiveData<UiModel<ApiError, DeliveryHoursResponse>> = uiState
    /** Calls Api from Use Case and updates [getUiState] properties
     * according the api response */
    fun fetchDeliveryHours(lat: Double, lng: Double, typeStore: String) {
        if (deliveryHoursJob?.isActive == true) return
        deliveryHoursJob = fetchDeliveryHoursAsync(lat, lng, typeStore)
    }


    /**
     * Runs on the main context from the provider, and the use case is called from inside this
     * coroutine.
     */
    fun fetchDeliveryHoursAsync(lat: Double, lng: Double, typeStore: String): Job =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            emitUiState(showProgress = true)
            when (val response = deliveryHoursUseCase.getDeliveryHours(lat, lng, typeStore)) {
                is ApiResult.Success -> {
                    val data = response.value
                    // Success is only published for the first successful load
                    if(!hasLoaded){
                        emitUiState(showSuccess = Event(data))
                        hasLoaded = true
                    }
                }
                is ApiResult.Error -> {
                    val error = response.exception
                    when (error.type) {
                        // Connection and generic failures count as client errors, and every other
                        // error type is reported as a server error.
                        ErrorType.CONNECTION, ErrorType.GENERIC -> {
                            emitUiState(showClientError = Event(error))
                        }
                        else -> {
                            emitUiState(showServerError = Event((error)))
                        }
                    }
                }
            }

        }

    /**
     * Launches its own coroutine on the main context. Any flag not passed falls back to false or
     * null, so each call clears the previous state.
     */
    fun emitUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<DeliveryHoursResponse>? = null
    ): Job = GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        val model = UiModel(showProgress, showServerError, showClientError, showSuccess)
        uiState.value = model
    }

}
