/*
 * Fetches a fee for a service id and amount and publishes the result as a single screen state
 * through LiveData. fetchFee posts a progress state and then starts the request on the IO context.
 * The result becomes a success, client-error or server-error state, and each state is posted from
 * a new coroutine on the main context. The job field keeps fetches from overlapping.
 */
package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.payments.usecase.OxxoFeeUseCase
import com.eldevex.oxxo_core.payments.model.OxxoFee
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class OxxoFeeViewModel @Inject constructor(
    private val oxxoFeeUtilityUseCase: OxxoFeeUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    private val uiState = MutableLiveData<OxxoFeeScreenUiModel>()
    fun getUiState(): LiveData<OxxoFeeScreenUiModel> = uiState

    private var job: Job? = null

    /**
     * Every call replaces the whole state, so any argument left out resets to false or null. For
     * example, a success state also turns off progress.
     */
    private fun updateUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<OxxoFeeUiModel>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        uiState.value = OxxoFeeScreenUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess
        )
    }

    /**
     * Runs on the IO context. Its Job completes once it has launched the state update, not when
     * that update lands on the main context.
     */
    private fun requestFee(idService: String, amount: String): Job =
        GlobalScope.launch(coroutineContext.ioContext) {
            val encoderValue = oxxoFeeUtilityUseCase.getOxxoFee(idService, amount)

            when (encoderValue) {
                is ApiResult.Success -> {
                    updateUiState(
                        showSuccess = Event(
                            OxxoFeeUiModel(
                                oxxoFee = encoderValue.value
                            )
                        )
                    )
                }

                is ApiResult.Error -> {
                    // Generic and connection failures are reported as client errors, everything else as server errors
                    when (encoderValue.exception.errorType) {
                        ErrorType.GENERIC,
                        ErrorType.CONNECTION,
                        -> {
                            updateUiState(showClientError = Event(encoderValue.exception))
                        }

                        else -> {
                            updateUiState(showServerError = Event(encoderValue.exception))
                        }
                    }
                }
            }
        }

    fun fetchFee(idService: String, amount: String) {
        // A call made while a request is still running is dropped, even if its service id or
        // amount differs. Once that request's coroutine has finished, a new fetch can start.
        if (job?.isActive == true) return
        updateUiState(showProgress = true)
        job = requestFee(idService, amount)
    }

    /**
     * State built by this class sets at most one of the three Event fields at a time.
     */
    data class OxxoFeeScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<OxxoFeeUiModel>?,
    )

    data class OxxoFeeUiModel(
        val oxxoFee: OxxoFee
    )
}
