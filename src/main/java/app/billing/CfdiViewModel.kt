/*
 * Loads one CFDI by id and origen and publishes the outcome through a LiveData of UiModel.
 * loadCfdi starts a coroutine on the main context, unless an earlier load is still active. That
 * coroutine publishes emitUiState(true) and then calls getCfdi. It then publishes either the
 * response as a success event or the ApiError as a client or server error event.
 */
package app.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.di.data.CfdiUseCase
import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CfdiViewModel @Inject constructor(
    private val cfdiUseCase: CfdiUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Keeps the latest load so that repeat calls can be skipped and onCleared can cancel it. It
     * stays null until the first load.
     */
    private var job: Job? = null
    private val uiState: MutableLiveData<UiModel<ApiError, CFDIModelResponse>> = MutableLiveData()

    private fun launchCfdiLoad(id: String, origen: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            uiState.value = emitUiState(true)
            val result = cfdiUseCase.getCfdi(id, origen)
            if (result is ApiResult.Success<*>) {
                // Success is matched without its type argument, so the value is cast to the
                // response type here.
                val response = result.value as CFDIModelResponse
                uiState.value = emitUiState(
                    showSuccess = Event(response)
                )
            } else if (result is ApiResult.Error) {
                val exception = result.exception
                when (exception.errorType) {
                    // Generic and connection failures are reported as client errors
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        uiState.value = emitUiState(showClientError = Event(exception))
                    }
                    else -> {
                        uiState.value = emitUiState(showServerError = Event(exception))
                    }
                }
            }
        }
    }

    fun getUiState(): LiveData<UiModel<ApiError, CFDIModelResponse>> {
        return uiState
    }

    fun loadCfdi(id: String, origen: String = "") {
        // A call made while the previous Job is still active returns without effect, and its id
        // and origen are ignored.
        if (job?.isActive == true) return

        job = launchCfdiLoad(id, origen)
    }

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }
}
