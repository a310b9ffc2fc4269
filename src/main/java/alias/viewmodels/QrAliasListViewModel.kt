/*
 * Supplies alias lists from two sources, each with its own read-only LiveData of UiModel states: a
 * local database read by a numeric type, and a remote request by a string type. Local reads run on
 * the IO context and then hand the list to the main context, and they are never deduplicated.
 * Remote requests share one job field, so a new fetchAliasesOfType call is dropped while the
 * previous one is active. The remote coroutine emits progress, then either the response list or an
 * ApiError split into client or server kinds.
 */
package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import com.eldevex.oxxo_core.quick_payments.model.AllQrAliasResponseData
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.lanrelix.data.FastPaymentsAliasUseCase
import app.lanrelix.data.GetAllQrAliasUseCase
import javax.inject.Inject

class QrAliasListViewModel @Inject constructor(
    private val useCase: GetAllQrAliasUseCase,
    private val localDbUseCase: FastPaymentsAliasUseCase,
    private val contextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Only the remote fetch assigns and checks this job.
     */
    private var job: Job? = null

    private val mutableAliasListState =
        MutableLiveData<UiModel<ApiError, List<AllQrAliasResponseData>>>()

    /**
     * Remote list. On success it carries the response field of the API result, not the whole
     * result.
     */
    val aliasListState: LiveData<UiModel<ApiError, List<AllQrAliasResponseData>>>
        get() = mutableAliasListState

    private val mutableQrAliasesState =
        MutableLiveData<UiModel<ApiError, List<QRAlias>>>()

    /**
     * Local list. Only success states are emitted to it.
     */
    val qrAliasesState: LiveData<UiModel<ApiError, List<QRAlias>>>
        get() = mutableQrAliasesState

    fun fetchAliases(type: Int) {
        // Local reads do not check the API fetch's job, so a running fetch never blocks them.
        launchFetchAliases(type)
    }

    // Reads the aliases from the local database, then publishes them on the main context
    fun launchFetchAliases(type: Int) : Job{
        return GlobalScope.launch(contextProvider.ioContext) {
            val qrAliases = localDbUseCase.getAliasesByType(type)
            // Switches to the main context because LiveData's value setter must run on the main
            // thread. The list captured from the IO read is passed across.
            GlobalScope.launch(contextProvider.mainContext) {
                mutableQrAliasesState.value = emitUiState(showSuccess = Event(qrAliases))
            }
        }
    }

    fun fetchAliasesOfType(type: String) {
        // Example: calling with one type and then another while the first request runs drops the
        // second call, so the UI keeps the first type's list.
        if (job?.isActive == true) return
        job = launchFetchAliasesOfType(type)
    }

    fun launchFetchAliasesOfType(type: String): Job {
        return GlobalScope.launch(contextProvider.mainContext) {
            // Progress is set on the main context before the request, so observers see loading
            // until a success or error replaces it.
            mutableAliasListState.value = emitUiState(showProgress = true)
            when (val result = useCase.getAllQrAliases(type)) {
                is ApiResult.Success -> mutableAliasListState.value =
                    emitUiState(showSuccess = Event(result.value.response))
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION go to showClientError. All other error types go to
                    // showServerError.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            mutableAliasListState.value =
                                emitUiState(showClientError = Event(result.exception))
                        }
                        else -> {
                            mutableAliasListState.value =
                                emitUiState(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }
    }

}
