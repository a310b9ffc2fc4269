/*
 * Loads the details for a service by name and exposes progress, success or error state through
 * LiveData. fetchServiceDetails runs on the main context, so it sets a progress state first and
 * then replaces it with the mapped use case result. GENERIC and CONNECTION errors become client
 * errors and all other types become server errors. loadServiceDetails ignores calls while the
 * previous job is still active.
 */
package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.payments.usecase.ServiceDetailsUseCase
import com.eldevex.oxxo_core.payments.model.ServiceDetailsResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ServiceDetailsViewModel @Inject constructor(
    private val serviceByNameUseCase: ServiceDetailsUseCase,
    private val coroutinesContext: CoroutineContextProvider
) : ViewModel() {
    private var currentJob: Job? = null
    private var uiState = MutableLiveData<UiModel<ApiError, ServiceDetailsResponse>>()

    fun getUiState(): LiveData<UiModel<ApiError, ServiceDetailsResponse>> = uiState

    /**
     * The whole coroutine runs on mainContext, so both LiveData writes happen on the main thread,
     * and progress is set before the use case is called.
     */
    private fun fetchServiceDetails(serviceName: String) = GlobalScope.launch(coroutinesContext.mainContext) {
        uiState.value = emitUiState(showProgress = true)
        uiState.value = when (val result = serviceByNameUseCase.getServiceDetails(serviceName)) {
            is ApiResult.Success -> emitUiState(showSuccess = Event(result.value))
            is ApiResult.Error -> {
                val error = result.exception
                when (error.errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> emitUiState(showClientError = Event(error))
                    else -> emitUiState(showServerError = Event(error))
                }
            }
        }
    }

    fun loadServiceDetails(serviceName: String){
        // Checking for current job on running
        if (currentJob != null && currentJob!!.isActive) return
        // Stores the new job so the next call can check whether it is still running.
        currentJob = fetchServiceDetails(serviceName)
    }
}
