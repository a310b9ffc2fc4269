/*
 * Fetches coverage areas for a coordinate through the injected use case and publishes the outcome
 * as a single UI model on LiveData. A request call starts a coroutine unless a previous one is
 * still active. That coroutine posts a progress state, awaits the use case, then posts either the
 * success data or an error sorted into a client or server kind. Each posted state is a fresh
 * model, so any flag not passed reverts to its default.
 */
package addresses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageResponseData
import com.lannenia.mioxxo.utils.Event
import usecases.ListCoverageAreasUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CoverageAreaViewModel2 @Inject constructor(
    private val listCoverageAreasUseCase: ListCoverageAreasUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Checked and replaced only in requestCoverageAreas; once it completes or is cancelled, the
     * next call may start a new request.
     */
    private var job: Job? = null // Job to validate pending requests.
    private val coverageLiveData: MutableLiveData<CoverageAreaUiModel> = MutableLiveData()

    val coverageState: LiveData<CoverageAreaUiModel>
        get() = coverageLiveData

    /**
     * Builds a whole new model from the arguments and assigns it inside a coroutine on the main
     * context, so the value may change after this returns; the launched Job is returned.
     */
    fun postState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<CoverageResponseData>? = null
    ) =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            coverageLiveData.value =
                CoverageAreaUiModel(showProgress, showServerError, showClientError, showSuccess)
        }

    fun requestCoverageAreas(latitude: Double, longitude: Double, near: Int) {
        // Prevent creating new jobs if previous is still active.
        if (job?.isActive == true) {
            return
        }

        job = launchCoverageAreasRequest(latitude, longitude, near)
    }

    private fun launchCoverageAreasRequest(latitude: Double, longitude: Double, near: Int) =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            postState(showProgress = true)

            val result = listCoverageAreasUseCase(latitude, longitude, near)

            if (result is ApiResult.Success) {
                // Success, send data to the Response Live Data object.
                postState(showProgress = false, showSuccess = Event(result.value))
            } else if (result is ApiResult.Error) {

                val error = result.exception

                // GENERIC and CONNECTION errors are reported through showClientError; every other
                // error type goes to showServerError.
                when (error.errorType) {
                    ErrorType.GENERIC,
                    ErrorType.CONNECTION -> {
                        postState(showProgress = false, showClientError = Event(error))
                    }
                    else -> postState(showProgress = false, showServerError = Event(error))
                }
            }
        }

    data class CoverageAreaUiModel(
        val showProgress: Boolean = false,
        val showServerError: Event<ApiError>? = null,
        val showClientError: Event<ApiError>? = null,
        val showSuccess: Event<CoverageResponseData>? = null
    )

}
