/*
 * Drives the claim screen with two flows, loading claim themes and creating a claim, and publishes
 * each through its own LiveData of UiModel. Both flows run on the main context and follow the same
 * shape: emit a progress-only state, call the use case, then emit exactly one of success, client
 * error or server error with progress off. The two flows share a single currentJob, so while
 * either coroutine is active, a call to start either one returns without doing anything.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.claims.ClaimsThemesUseCase
import app.claims.CreateClaimUseCase
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.claims.model.ClaimsThemesResponse
import com.eldevex.oxxo_core.claims.model.CreateClaimParamBody
import com.eldevex.oxxo_core.claims.model.CreateClaimResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ClaimViewModel @Inject constructor(
        private val claimThemesUseCase: ClaimsThemesUseCase,
        private val saveClaimUseCase: CreateClaimUseCase,
        private val coroutineContext: CoroutineContextProvider
) : ViewModel() {
    /**
     * Shared by both flows; for example, calling createClaim while a theme load is still running
     * drops the claim request rather than queueing it.
     */
    private var currentJob: Job? = null
    private val _themesState =
            MutableLiveData<UiModel<ApiError, ClaimsThemesResponse>>()

    val themesState: LiveData<UiModel<ApiError, ClaimsThemesResponse>> get() = _themesState

    private val _createClaimState: MutableLiveData<UiModel<ApiError, CreateClaimResponse>> = MutableLiveData()

    val createClaimState: LiveData<UiModel<ApiError, CreateClaimResponse>> get() = _createClaimState

    fun createClaim(createClaimParamBody: CreateClaimParamBody) {
        if (currentJob?.isActive == true) return
        currentJob = startCreateClaim(createClaimParamBody)
    }


    /**
     * Assigns value directly because the coroutine runs on the main context; the progress state is
     * emitted first so the UI shows loading before the request is made.
     */
    private fun startCreateClaim(body: CreateClaimParamBody): Job =
            GlobalScope.launch(coroutineContext.main) {

                // Clears any earlier success or error events so a stale one is not shown alongside
                // the new progress state.
                _createClaimState.value = emitUiState(
                        showProgress = true,
                        showServerError = null,
                        showClientError = null,
                        showSuccess = null
                )

                // Success carries the created-claim response inside an Event; every branch below
                // sets showProgress back to false.
                when (val result = saveClaimUseCase.createClaim(body)) {
                    is ApiResult.Success -> _createClaimState.value = emitUiState(
                            showProgress = false,
                            showServerError = null,
                            showClientError = null,
                            showSuccess = Event(result.value)
                    )

                    is ApiResult.Error -> {
                        val error = result.exception
                        // Generic and connection failures are reported as client errors
                        when (error.type) {
                            ErrorType.GENERIC,
                            ErrorType.CONNECTION ->
                                _createClaimState.value = emitUiState(
                                        showProgress = false,
                                        showServerError = null,
                                        showClientError = Event(error),
                                        showSuccess = null
                                )
                            else -> {
                                // Every error type other than GENERIC and CONNECTION is surfaced
                                // as a server error.
                                _createClaimState.value = emitUiState(
                                        showProgress = false,
                                        showServerError = Event(error),
                                        showClientError = null,
                                        showSuccess = null
                                )
                            }
                        }
                    }
                }
            }


    /**
     * It checks only the shared currentJob, so an in-flight claim creation also makes this return;
     * when idle it always reloads, even if themes were already loaded.
     */
    fun loadThemesIfIdle() {
        if (currentJob?.isActive == true) return

        currentJob = startLoadThemes()
    }

    /**
     * Mirrors startCreateClaim step for step, but publishes to _themesState and calls fetchThemes
     * with no input.
     */
    private fun startLoadThemes(): Job =
            GlobalScope.launch(coroutineContext.main) {

                _themesState.value = emitUiState(
                        showProgress = true,
                        showServerError = null,
                        showClientError = null,
                        showSuccess = null
                )

                when (val result = claimThemesUseCase.fetchThemes()) {
                    is ApiResult.Success -> _themesState.value = emitUiState(
                            showProgress = false,
                            showServerError = null,
                            showClientError = null,
                            showSuccess = Event(result.value)
                    )

                    is ApiResult.Error -> {
                        // The whole exception is handed to the UI inside the event, so observers
                        // can read its details, not just its type.
                        val error = result.exception
                        // Generic and connection failures are reported as client errors
                        when (error.type) {
                            ErrorType.GENERIC,
                            ErrorType.CONNECTION ->
                                _themesState.value = emitUiState(
                                        showProgress = false,
                                        showServerError = null,
                                        showClientError = Event(error),
                                        showSuccess = null
                                )
                            else -> {
                                _themesState.value = emitUiState(
                                        showProgress = false,
                                        showServerError = Event(error),
                                        showClientError = null,
                                        showSuccess = null
                                )
                            }
                        }
                    }
                }
            }

}
