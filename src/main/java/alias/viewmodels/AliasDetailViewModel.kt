/*
 * Loads one alias's detail from a remote use case and a single QR alias from a local database, and
 * exposes each as a read-only LiveData of UiModel states. fetchAlias keeps its launched job and
 * ignores new calls while that job is active. Its coroutine publishes progress first, then either
 * the detail on success or the ApiError, split into client or server kinds. fetchQrAlias reads on
 * the IO context and switches to the main context to set the LiveData value, because LiveData's
 * value setter must run on the main thread.
 */
package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponse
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
import app.lanrelix.data.GetAliasDetailUseCase
import javax.inject.Inject

class AliasDetailViewModel @Inject constructor(
    private val useCase: GetAliasDetailUseCase,
    private val localDbUseCase: FastPaymentsAliasUseCase,
    private val contextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * The most recent detail fetch. fetchAlias and fetchQrAlias both check it to drop calls while
     * it is active, but only fetchAlias assigns it.
     */
    private var job: Job? = null

    private val mutableFastPaymentsDetailState =
        MutableLiveData<UiModel<ApiError, FastPaymentsAliasDetailResponse>>()

    /**
     * Exposed as read-only LiveData so only this class can emit. The getter returns the same
     * mutable instance.
     */
    val fastPaymentsDetailState: LiveData<UiModel<ApiError, FastPaymentsAliasDetailResponse>>
        get() = mutableFastPaymentsDetailState


    private val mutableQrAliasState =
        MutableLiveData<UiModel<ApiError, QRAlias?>>()

    /**
     * The payload type is nullable, so observers must handle a success state that carries a null
     * alias.
     */
    val qrAliasState: LiveData<UiModel<ApiError, QRAlias?>>
        get() = mutableQrAliasState

    fun fetchAlias(id: String) {
        // Example: two quick taps start one request, because the second call returns here while
        // the first job is active. A finished or null job lets a new fetch start.
        if (job?.isActive == true) return
        job = launchFastPaymentsDetail(id)
    }

    fun launchFastPaymentsDetail(id: String): Job {
        return GlobalScope.launch(contextProvider.mainContext) {
            mutableFastPaymentsDetailState.value = emitUiState(showProgress = true)
            when (val result = useCase.getAliasDetail(id)) {
                is ApiResult.Success -> mutableFastPaymentsDetailState.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION errors go to showClientError. Every other ErrorType
                    // goes to showServerError.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            mutableFastPaymentsDetailState.value =
                                emitUiState(showClientError = Event(result.exception))
                        }
                        else -> {
                            mutableFastPaymentsDetailState.value =
                                emitUiState(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }
    }

    fun fetchQrAlias(alias:String) {
        // Returns without reading while a detail fetch started by fetchAlias is still active. The
        // job launched here is not stored.
        if (job?.isActive == true) return
        launchQrAlias(alias)
    }

    // Reads the alias from the local database, then publishes it on the main context
    fun launchQrAlias(id: String): Job {
        return GlobalScope.launch(contextProvider.ioContext){
            val qrAlias = localDbUseCase.getAliasByName(id)
            // The nested launch switches to the main context because LiveData's value setter must
            // be called on the main thread.
            GlobalScope.launch(contextProvider.mainContext) {
                mutableQrAliasState.value = emitUiState(showSuccess = Event(qrAlias))
            }
        }
    }
}
