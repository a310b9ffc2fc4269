/*
 * Checks whether a location falls inside a coverage area and reports progress, success or error to
 * observers as a CoverageAreaUiModel. requestCoverageCheck allows at most one check at a time
 * through coverageJob. The check coroutine runs on the main context: it emits a progress state,
 * suspends on the use case, then maps the ApiResult to a single success or error state. Each
 * emission replaces the whole model, so fields from the previous state fall back to null or false.
 */
package addresses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageAreaCheckResponseData
import com.lannenia.mioxxo.utils.Event
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecases.ConfirmCoverageUseCase
import javax.inject.Inject

class CoverageAreaViewModel @Inject constructor(
    private val confirmCoverageUseCase: ConfirmCoverageUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private var coverageJob: Job? = null
    private val uiState = MutableLiveData<CoverageAreaUiModel>()

    fun requestCoverageCheck(
        latitude: Double,
        longitude: Double,
        isMyLocation: Boolean,
        near: Int = 3000,
        type_store: String = ""
    ) {
        // A call made while a check is still active is dropped, not queued. Once the job has
        // finished, or if none has started yet, a new check begins with the latest arguments.
        if (coverageJob == null || coverageJob?.isActive == false) {
            coverageJob =
                launchCoverageCheck(latitude, longitude, isMyLocation, near, type_store)
        }
    }

    private fun launchCoverageCheck(
        latitude: Double,
        longitude: Double,
        isMyLocation: Boolean,
        near: Int,
        type_store: String
    ) = GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        emitCoverageState(showProgress = true)
        when (val result = confirmCoverageUseCase(latitude, longitude, near, type_store)) {
            is ApiResult.Success -> emitCoverageState(
                showSuccess = Event(
                    result.value
                )
            )
            is ApiResult.Error -> {
                // GENERIC and CONNECTION errors are reported as client errors; every other
                // ErrorType is reported as a server error.
                when (result.exception.errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> emitCoverageState(
                        showClientError = Event(
                            result.exception
                        )
                    )
                    else -> {
                        emitCoverageState(
                            showServerError = Event(
                                result.exception
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Every field defaults to empty, so each caller sets only the one field that describes its
     * state.
     */
    private fun emitCoverageState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<(CoverageAreaCheckResponseData)>? = null
    ) = GlobalScope.launch(
        coroutinesContextProvider.getMainContext()
    ) {
        uiState.value = CoverageAreaUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess
        )
    }

    fun getUiState(): LiveData<CoverageAreaUiModel> {
        return uiState
    }

    /**
     * In the progress state all three Event fields are null. In each state emitted after the use
     * case returns, exactly one of them is non-null.
     */
    data class CoverageAreaUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<CoverageAreaCheckResponseData>?
    )
}
