/*
 * Sends an edited address to the use case and publishes progress, success or error to observers as
 * a generic UiModel through LiveData. requestEditAddress lets only one edit run at a time. The
 * coroutine runs on the main context, so it can assign uiState.value directly: first a progress
 * state, then the state that emitUiState builds from the ApiResult.
 */
package addresses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.eldevex.oxxo_core.delivery.addresses.model.EditAddressModelResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecases.EditAddressUseCase
import javax.inject.Inject

class EditAddressViewModel @Inject constructor(
    private val editAddressUseCase: EditAddressUseCase,
    coroutineContext: CoroutineContextProvider,
) : ViewModel() {

    private val coroutineContextProvider = coroutineContext
    private var pendingJob: Job? = null
    private val uiState =
        MutableLiveData<UiModel<ApiError, EditAddressModelResponse>>()

    fun requestEditAddress(id: String, body: Address) {
        // While an edit is still running, further calls are ignored, so repeated requests send the
        // body only once.
        if (pendingJob == null || pendingJob?.isActive == false)
            pendingJob = launchEditAddress(id, body)
    }

    fun getUiState(): LiveData<UiModel<ApiError, EditAddressModelResponse>> {
        return uiState
    }

    private fun launchEditAddress(id: String, body: Address) =
        GlobalScope.launch(coroutineContextProvider.getMainContext()) {

            // Set before the use case suspends, so observers see progress while the request is in
            // flight.
            uiState.value = emitUiState(showProgress = true)

            when (val result =
                editAddressUseCase.invoke(id, body)
            ) {
                is ApiResult.Success -> {
                    uiState.value =
                        emitUiState(showSuccess = Event(result.value))
                }
                is ApiResult.Error -> when (result.exception.errorType) {
                    // GENERIC and CONNECTION failures become client errors; any other error type
                    // is published through showServerError.
                    ErrorType.GENERIC,
                    ErrorType.CONNECTION -> uiState.value = emitUiState(
                        showClientError = Event(
                            result.exception
                        )
                    )
                    else -> {
                        uiState.value =
                            emitUiState(showServerError = Event(result.exception))
                    }
                }
            }
        }
}
