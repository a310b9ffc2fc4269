/*
 * Runs one request through the repository facade's getStamps and publishes the outcome as
 * progress, success or error states on a single LiveData. deleteAccount keeps the last job and
 * ignores calls while it is still active. startDeleteAccount emits progress first, then either the
 * raw response body or an error classified by its type.
 */
package app.claims.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.repo.wrapper.RepoFacade
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class DeleteAccountViewModel @Inject constructor(
    private val deleteUserAccountUseCase: RepoFacade,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private var deleteJob: Job? = null
    private val resultLiveData = MutableLiveData<UiModel<ApiError, ResponseBody>>()
    val result: LiveData<UiModel<ApiError, ResponseBody>>
        get() = resultLiveData

    fun deleteAccount() {
        // A repeated tap while the request is still running is ignored; once the job completes, a
        // new call starts a fresh request.
        if (deleteJob?.isActive == true) return
        deleteJob = startDeleteAccount()
    }

    fun startDeleteAccount() =
        viewModelScope.launch(coroutinesContextProvider.mainContext) {
            resultLiveData.value = emitUiState(showProgress = true)
            when (val apiResult = deleteUserAccountUseCase.getStamps()) {
                is ApiResult.Success -> {
                    val responseBody = apiResult.value
                    // The success state carries the response body unchanged, wrapped in an Event
                    // for the observer.
                    resultLiveData.value =
                        emitUiState(showSuccess = Event(responseBody))

                }
                is ApiResult.Error -> {
                    val apiError = apiResult.exception
                    when (apiError.errorType) {
                        // Connection and generic failures go out as client errors; every other
                        // error type goes out as a server error.
                        ErrorType.CONNECTION, ErrorType.GENERIC ->
                            resultLiveData.value =
                                emitUiState(showClientError = Event(apiError))
                        else ->
                            resultLiveData.value =
                                emitUiState(showServerError = Event(apiError))
                    }
                }
            }
        }
}
