/*
 * Loads alias lists, quick-payment info and QR send info through the two injected use cases, and
 * exposes each result as a read-only LiveData of UiModel. Remote loads call aliasListUseCase and
 * map each ApiResult into a success, client-error or server-error state, while the local alias
 * load reads localDbUseCase by type. Two remote loads share one Job field, so the IfIdle entry
 * points act as one in-flight gate across the alias fetch, the fast-payment info fetch and the
 * local load. loadQrSends and loadFastInfo have no guard and start a new request on every call.
 */
package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.lanrelix.data.FastPaymentsAliasUseCase
import app.lanrelix.data.LanreLixInfoUseCase
import com.eldevex.oxxo_core.quick_payments.model.InfoPaymentsFast
import com.eldevex.oxxo_core.quick_payments.model.InfoQrsSendsOxxo
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.eldevex.oxxo_core.quick_payments.model.LanreLixAliasListResponse
import com.eldevex.oxxo_core.quick_payments.model.ResponseInfoItemsFastPayments
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class LanreLixViewModel @Inject constructor(
    val aliasListUseCase : LanreLixInfoUseCase,
    val localDbUseCase: FastPaymentsAliasUseCase,
    val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Shared by loadAliasesIfIdle and fetchFastPaymentsInfoIfIdle, and checked by
     * fetchFastPaymentsIfIdle. While either fetch is running, all three guarded calls return
     * without doing anything.
     */
    private var aliasListJob: Job? = null

    /**
     * Backing state for aliasList; only fetchAliasesList writes it.
     */
    private val aliasListLiveData = MutableLiveData<UiModel<ApiError, LanreLixAliasListResponse>>()

    /**
     * Backing state for the public aliases property. It is filled from the local database by
     * fetchlocalFastPayments, not by the remote alias fetch.
     */
    private val localAliasesDbInfoLiveData = MutableLiveData<UiModel<ApiError, List<QRAlias>>>()

    /**
     * Written by fetchFastPaymentsInfo and exposed as infoPaymentFast.
     */
    private val fastPaymentInfoLiveData = MutableLiveData<UiModel<ApiError, List<InfoPaymentsFast>>>()

    /**
     * Written by loadQrSends and exposed as qrSends.
     */
    private val sendsQrInfoLiveData = MutableLiveData<UiModel<ApiError, List<InfoQrsSendsOxxo>>>()

    /**
     * Written only by loadFastInfo, which publishes only final states here.
     */
    private val fastInfoLiveData = MutableLiveData<UiModel<ApiError, ResponseInfoItemsFastPayments>>()

    val aliases: LiveData<UiModel<ApiError, List<QRAlias>>> get() = localAliasesDbInfoLiveData
    val aliasList: LiveData<UiModel<ApiError, LanreLixAliasListResponse>> get() = aliasListLiveData
    val fastInfo : LiveData<UiModel<ApiError, ResponseInfoItemsFastPayments>> get() = fastInfoLiveData
    val infoPaymentFast: LiveData<UiModel<ApiError, List<InfoPaymentsFast>>> get() = fastPaymentInfoLiveData
    val qrSends: LiveData<UiModel<ApiError, List<InfoQrsSendsOxxo>>> get() = sendsQrInfoLiveData


    fun loadAliasesIfIdle() {
        // The check is false both when no job was started (null) and when the previous job has
        // completed or been cancelled, so a finished fetch never blocks a new one.
        if (aliasListJob?.isActive == true) {
            return
        }
        aliasListJob = fetchAliasesList()
    }

    // Skips the local load while the shared job is running; the local load itself is not tracked.
    fun fetchFastPaymentsIfIdle(type: Int){
        if (aliasListJob?.isActive == true) {
            return
        }
        // The returned Job is discarded, so repeated calls here can overlap with each other.
        fetchlocalFastPayments(type)
    }

    // Reads the aliases on the IO context and publishes them on the main context.
    fun fetchlocalFastPayments(type: Int): Job = GlobalScope.launch(coroutinesContextProvider.getIoContext()) {
        val aliases = localDbUseCase.getAliasesByType( type)
        // This inner GlobalScope.launch is not a child of the outer job, so the Job returned to
        // the caller can complete before the LiveData below is set.
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            // Only a success state is emitted, and no pending state is published before the read.
            localAliasesDbInfoLiveData.value = emitUiState(showSuccess = Event(aliases))
        }

    }

    /**
     * Runs in GlobalScope, so it is not cancelled when the ViewModel is cleared. Setting
     * LiveData.value directly relies on getMainContext running the block on the main thread.
     */
    fun fetchAliasesList(): Job = GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        // Publishes emitUiState(true) before the request, so observers see it until one of the
        // branches below replaces it.
        aliasListLiveData.value = emitUiState(true)
        when (val result = aliasListUseCase.getAliasList()) {
            is ApiResult.Success -> {
                aliasListLiveData.value = emitUiState(
                    showSuccess = Event(result.value)
                )
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION become client errors, and every other ErrorType is
                // reported as a server error. For example, a CONNECTION failure sets
                // showClientError with that same exception.
                when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        aliasListLiveData.value = emitUiState(
                            showClientError = Event(result.exception)
                        )
                    }
                    else -> {
                        aliasListLiveData.value = emitUiState(
                            showServerError = Event(result.exception)
                        )
                    }
                }
            }
        }
    }
    fun loadQrSends() {
        // Runs in viewModelScope without a guard, so each call starts its own request, and
        // whichever finishes last sets the final state.
        viewModelScope.launch {
            sendsQrInfoLiveData.value = emitUiState(true)
            when (val result = aliasListUseCase.getQrSendsInfo()) {
                is ApiResult.Success -> {
                    sendsQrInfoLiveData.value = emitUiState(
                        showProgress = false,
                        showSuccess = Event(result.value)
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            sendsQrInfoLiveData.value = emitUiState(
                                showProgress = false,
                                showClientError = Event(result.exception)
                            )
                        }
                        else -> {
                            sendsQrInfoLiveData.value = emitUiState(
                                showProgress = false,
                                showServerError = Event(result.exception)
                            )
                        }
                    }
                }
            }
        }
    }

    fun loadFastInfo() {
        viewModelScope.launch {
            // Nothing is published before the call, so observers see no change until the result
            // arrives.
            when (val result = aliasListUseCase.getFastPaymentsInfo()) {
                is ApiResult.Success -> {
                    fastInfoLiveData.value = emitUiState(
                        showProgress = false,
                        showSuccess = Event(result.value)
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            fastInfoLiveData.value = emitUiState(
                                showProgress = false,
                                showClientError = Event(result.exception)
                            )
                        }
                        else -> {
                            fastInfoLiveData.value = emitUiState(
                                showProgress = false,
                                showServerError = Event(result.exception)
                            )
                        }
                    }
                }
            }
        }
    }

    fun fetchFastPaymentsInfoIfIdle() {
        // Uses the same shared gate as loadAliasesIfIdle. If an alias fetch is in flight, this
        // call returns and fastPaymentInfoLiveData keeps its previous value until this method is
        // called again.
        if (aliasListJob?.isActive == true) {
            return
        }
        aliasListJob = fetchFastPaymentsInfo()
    }

    /**
     * Unlike fetchAliasesList, this runs in viewModelScope, so it is cancelled with the ViewModel,
     * and the shared gate then sees it as inactive.
     */
    fun fetchFastPaymentsInfo(): Job = viewModelScope.launch {
        fastPaymentInfoLiveData.value = emitUiState(true)
        when (val result = aliasListUseCase.getPaymentsFastInfo()) {
            is ApiResult.Success -> {
                fastPaymentInfoLiveData.value = emitUiState(
                    showProgress = false,
                    showSuccess = Event(result.value)
                )
            }
            is ApiResult.Error -> {
                when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        fastPaymentInfoLiveData.value = emitUiState(
                            showProgress = false,
                            showClientError = Event(result.exception)
                        )
                    }
                    else -> {
                        fastPaymentInfoLiveData.value = emitUiState(
                            showProgress = false,
                            showServerError = Event(result.exception)
                        )
                    }
                }
            }
        }
    }
}
