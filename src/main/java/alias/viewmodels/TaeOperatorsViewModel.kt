/*
 * Loads the TAE operators through the injected use case and exposes the result as a read-only
 * LiveData of UiModel. One Job guards the load, so overlapping IfIdle calls collapse into a single
 * request.
 */
package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.lanrelix.data.GetTaeOperatorsUseCase
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class TaeOperatorsViewModel @Inject constructor(
    private val UseCase: GetTaeOperatorsUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Holds the last fetch started by fetchOperatorsIfIdle. A direct call to fetchOperators
     * bypasses this gate and is not recorded here.
     */
    private var operatorsJob: Job? = null

    private val operatorsLiveData = MutableLiveData<UiModel<ApiError, TAEOperatorsResponse>>()

    val operators: LiveData<UiModel<ApiError, TAEOperatorsResponse>> get() = operatorsLiveData

    fun fetchOperatorsIfIdle() {
        // A null or completed job lets a new fetch start, and only an active job makes the call
        // return.
        if (operatorsJob?.isActive == true) {
            return
        }
        operatorsJob = fetchOperators()
    }

    /**
     * Runs in GlobalScope, so it is not tied to the ViewModel's lifetime, and it sets
     * LiveData.value directly on the main context.
     */
    fun fetchOperators(): Job = GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        // The pending state is set before the request and is replaced by exactly one of the three
        // outcomes below.
        operatorsLiveData.value = emitUiState(true)
        when (val result = UseCase.getTaeOperators()) {
            is ApiResult.Success -> {
                operatorsLiveData.value = emitUiState(
                    showSuccess = Event(result.value)
                )
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION map to showClientError, and any other ErrorType maps to
                // showServerError.
                when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        operatorsLiveData.value = emitUiState(
                            showClientError = Event(result.exception)
                        )
                    }
                    else -> {
                        operatorsLiveData.value = emitUiState(
                            showServerError = Event(result.exception)
                        )
                    }
                }
            }
        }
    }
}
