/*
 * Sends an alias edit request through a use case and reports its progress and outcome through one
 * read-only LiveData of UiModel states. editAlias keeps the launched job and ignores new calls
 * while that job is active, so one edit is in flight at a time. The coroutine runs on the main
 * context and emits a progress state first. It then emits either the updated alias data on success
 * or the ApiError, sorted into client or server errors by its type.
 */
package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import com.eldevex.oxxo_core.quick_payments.model.EditAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponseData
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.lanrelix.data.EditAliasTaeUseCase
import javax.inject.Inject

class EditAliasViewModel @Inject constructor(
    private val useCase: EditAliasTaeUseCase,
    private val contextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Held only to tell whether an edit is still running. It is never cancelled here.
     */
    private var job: Job? = null

    private val mutableEditState =
        MutableLiveData<UiModel<ApiError, FastPaymentsAliasDetailResponseData>>()

    val editState: LiveData<UiModel<ApiError, FastPaymentsAliasDetailResponseData>>
        get() = mutableEditState

    fun editAlias(id :String,bodyRequest: EditAliasTAEBodyRequest) {
        // Example: a double tap on save sends one request, because the second call sees the active
        // job and returns. A completed job lets a later edit proceed.
        if (job?.isActive == true) return
        job = launchEditAlias(id,bodyRequest)
    }

    fun launchEditAlias(id : String,bodyRequest: EditAliasTAEBodyRequest): Job {
        return GlobalScope.launch(contextProvider.mainContext) {
            // Progress is published before the request so the UI can show loading for the whole
            // call.
            mutableEditState.value = emitUiState(showProgress = true)
            when (val result = useCase.editAlias(id,bodyRequest)) {
                is ApiResult.Success -> mutableEditState.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION errors are treated as client errors. Any other type
                    // is reported as a server error.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            mutableEditState.value =
                                emitUiState(showClientError = Event(result.exception))
                        }
                        else -> {
                            mutableEditState.value =
                                emitUiState(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }
    }
}
