/*
 * Loads the cities of one state on an IO context and publishes each stage of the load as an
 * immutable screen model through LiveData. requestCities posts a progress state and then starts
 * fetchCities, which maps the use-case result to a success, client-error or server-error state.
 * Every write to uiState goes through postUiState, which sets the value on the main context.
 * loadJob allows one fetch at a time and is cancelled in onCleared.
 */
package di.factories.four

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.locations.CitiesUseCase
import com.eldevex.oxxo_core.location.model.City
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CitiesLocationViewModel @Inject constructor(
    private val citiesSelectionUseCase: CitiesUseCase, coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Job of the latest fetch: requestCities checks it to skip overlapping loads, and onCleared
     * cancels it.
     */
    private var loadJob: Job? = null
    private val dispatchers = coroutineContext
    private val uiState = MutableLiveData<CitiesLocationScreenUiModel>()

    data class CitiesLocationScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<CitiesResultUiModel>?
    )

    data class CitiesResultUiModel(val cities: List<City>)

    /**
     * Arguments left out fall back to false or null, so each post replaces the whole model instead
     * of merging with it: a success post, for example, also sets showProgress back to false.
     */
    private fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<CitiesResultUiModel>? = null
    ) = GlobalScope.launch(dispatchers.getMainContext()) {
        // LiveData.value may only be assigned on the main thread, which is why this block runs in
        // the main context rather than in the IO coroutine that calls it.
        uiState.value = CitiesLocationScreenUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess
        )
    }

    private fun fetchCities(stateId: String) = GlobalScope.launch(dispatchers.getIoContext()) {
        when(val result = citiesSelectionUseCase(stateId)) {
            is ApiResult.Success -> postUiState(showSuccess = Event(CitiesResultUiModel(result.value)))
            is ApiResult.Error -> {
                when (result.exception.type) {
                    // GENERIC and CONNECTION count as client errors, and any other error type is
                    // reported as a server error.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        postUiState(showClientError = Event(result.exception))
                    }
                    else -> postUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    fun requestCities(stateId: String) {
        // While a fetch is active, a new request is dropped, even one with a different stateId.
        if (loadJob?.isActive == true) {
            return
        }
        postUiState(showProgress = true)
        loadJob = fetchCities(stateId)
    }

    fun getUiState(): LiveData<CitiesLocationScreenUiModel> = uiState

    override fun onCleared() {
        loadJob?.cancel()
        super.onCleared()
    }
}
