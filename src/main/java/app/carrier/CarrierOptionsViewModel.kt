/*
 * Fetches carrier options by id or by name through the use case and publishes each stage as a
 * UiModel on one LiveData. Both load methods share activeJob, so only one fetch runs at a time,
 * and a call made while a fetch is active is dropped rather than queued. Each fetch first posts a
 * progress state and then exactly one success, client-error or server-error state. onCleared
 * cancels whichever job is still running.
 */
package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.payments.usecase.CarrierOptionsUseCase
import com.eldevex.oxxo_core.payments.model.CarrierOptionsResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CarrierOptionsViewModel @Inject constructor(
    private val carrierByNameUseCase: CarrierOptionsUseCase,
    private val coroutinesContext: CoroutineContextProvider
)
    : ViewModel() {

    private val carrierOptions = MutableLiveData<UiModel<ApiError, CarrierOptionsResponse>>()
    private var activeJob: Job? = null

    /**
     * LiveData.value may only be set on the main thread, so the coroutine runs on mainContext and
     * assigns it directly instead of posting.
     */
    private fun launchFetchById(carrierId:String) = GlobalScope.launch(coroutinesContext.mainContext) {
        carrierOptions.value = emitUiState(showProgress = true)

        val apiResult = carrierByNameUseCase.getCarrierOptionsById(carrierId)
        val result: UiModel<ApiError, CarrierOptionsResponse> = when(apiResult) {
            is ApiResult.Success -> {
                emitUiState(showSuccess = Event(apiResult.value))
            }
            is ApiResult.Error -> {
                val errorType = apiResult.exception.type
                when (errorType) {
                    // GENERIC and CONNECTION errors go to showClientError. Every other type goes
                    // to showServerError.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        emitUiState(
                            showClientError = Event(apiResult.exception)
                        )
                    }
                    else -> {
                        emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }
        // Replaces the progress state, so observers see progress first and then this outcome.
        carrierOptions.value = result
    }

    /**
     * Same mapping as launchFetchById, so any change to the error routing has to be made in both
     * functions.
     */
    private fun launchFetchByName(carrierName:String) = GlobalScope.launch(coroutinesContext.mainContext) {
        carrierOptions.value = emitUiState(showProgress = true)
        val apiResult = carrierByNameUseCase.getCarrierOptionsByName(carrierName)
        val result: UiModel<ApiError, CarrierOptionsResponse> = when(apiResult) {
            is ApiResult.Success -> {
                emitUiState(showSuccess = Event(apiResult.value))
            }
            is ApiResult.Error -> {
                val errorType = apiResult.exception.type
                when (errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        emitUiState(
                            showClientError = Event(apiResult.exception)
                        )
                    }
                    else -> {
                        emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }
        carrierOptions.value = result
    }

    fun loadById(carrierID: String) {
        // A null job gives null == true, which is false, so the first call launches. For example,
        // loadById("1") followed by loadByName("x") before the first finishes ignores the name
        // request. Once the job completes, isActive is false and a new load is accepted.
        if (activeJob?.isActive == true) return
        activeJob = launchFetchById(carrierID)
    }

    fun loadByName(carrierName: String) {
        if (activeJob?.isActive == true) return
        activeJob = launchFetchByName(carrierName)
    }

    override fun onCleared() {
        // The job runs in GlobalScope, which the ViewModel does not cancel on its own. Cancelling
        // here stops a pending fetch at its suspension point, so it does not write a result
        // afterwards.
        activeJob?.cancel()
        super.onCleared()
    }
    /**
     * Exposes the mutable holder as read-only LiveData so only this class sets values.
     */
    fun getCarrierOptions(): LiveData<UiModel<ApiError, CarrierOptionsResponse>> {
        return carrierOptions
    }
}
