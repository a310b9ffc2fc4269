/*
 * Runs four order-scoped invoice requests (generate, history, billing information and resend),
 * each through a public entry method, a private launcher coroutine and its own LiveData stream of
 * UiModel states. An entry method starts its launcher only when that operation's previous Job is
 * absent or no longer active, so the four can overlap but each runs at most once at a time. Every
 * launcher posts a progress state, calls the use case, then posts a success event or an error
 * event split into client and server kinds. History results are regrouped under header rows before
 * posting. The loading flag is independent and changes only through setLoading.
 */
package app.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.di.data.GeneratedInvoiceUseCase
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.invoices.model.BillingTAEInformationResponse
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelRequest
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.GenretedInvoiceResponse
import com.eldevex.oxxo_core.invoices.model.InvoiceHeader
import com.eldevex.oxxo_core.invoices.model.InvoicesModel
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceRequest
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceResponse
import com.eldevex.oxxo_core.invoices.model.Transactions
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class InvoiceViewModel2 @Inject constructor(
    private val generatedInvoiceUseCase: GeneratedInvoiceUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * One handle per operation, read only by its entry method's duplicate-call check and replaced
     * on each new launch; viewModelScope cancels whichever are still running when the ViewModel is
     * cleared.
     */
    private var generateJob: Job? = null
    private var historyJob: Job? = null
    private var billingInformationJob: Job? = null
    private var resendJob: Job? = null

    /**
     * No launcher writes this; it reflects only what callers pass to setLoading.
     */
    private val loadingState = MutableLiveData<Boolean>()

    /**
     * Private mutable sources behind the read-only getters below, so only this class can post
     * states to observers.
     */
    private val historyState = MutableLiveData<UiModel<ApiError, GeneratedInvoicesResultUiModel>>()

    private val generateState = MutableLiveData<UiModel<ApiError, GenerateTAEInvoiceModelResponse>>()

    private val billingInformationState = MutableLiveData<UiModel<ApiError, BillingTAEInformationResponse>>()

    private val resendState = MutableLiveData<UiModel<ApiError, ResendTAEInvoiceResponse>>()

    val loading: LiveData<Boolean>
        get() = loadingState

    val historyLiveData: LiveData<UiModel<ApiError, GeneratedInvoicesResultUiModel>>
        get() = historyState

    val generateLiveData: LiveData<UiModel<ApiError, GenerateTAEInvoiceModelResponse>>
        get() = generateState

    val billingInformationLiveData: LiveData<UiModel<ApiError, BillingTAEInformationResponse>>
        get() = billingInformationState

    val resendLiveData: LiveData<UiModel<ApiError, ResendTAEInvoiceResponse>>
        get() = resendState

    /**
     * Uses setValue, so callers must be on the main thread.
     */
    fun setLoading(option: Boolean) {
        loadingState.value = option
    }

    fun generateInvoice(orderId: String, body: GenerateTAEInvoiceModelRequest) {
        // A call made while a generate request is still running is dropped, even if orderId or
        // body differ. Once the job has completed or been cancelled, the next call launches a new
        // request.
        if (generateJob != null && generateJob?.isActive == true) {
            return
        }

        generateJob = launchGenerateInvoice(
            orderId,
            body
        )
    }

    fun loadHistory(order: String) {
        // Same guard as generateInvoice: a second history load for another order is ignored until
        // the first one finishes.
        if (historyJob != null && historyJob?.isActive == true) {
            return
        }

        historyJob = launchGenerateHistory(order)
    }

    fun loadBillingInformation(orderId: String) {
        // Same single-flight guard, applied to billing information requests.
        if (billingInformationJob != null && billingInformationJob?.isActive == true) {
            return
        }

        billingInformationJob = launchBillingInformation(orderId)
    }

    fun resendInvoice(orderId: String, body: ResendTAEInvoiceRequest) {
        // Same single-flight guard, applied to resend requests.
        if (resendJob != null && resendJob?.isActive == true) {
            return
        }

        resendJob = launchResendInvoice(
            orderId,
            body
        )
    }

    private fun launchGenerateInvoice(orderId: String, body: GenerateTAEInvoiceModelRequest) =
        viewModelScope.launch(coroutinesContextProvider.main) {
            // Progress is posted before the request, so observers see a loading state even when
            // the call ends in an error.
            generateState.value = emitUiState(showProgress = true);
            when (val response = generatedInvoiceUseCase.generateTaeInvoice(orderId, body)) {
                is ApiResult.Success -> {
                    generateState.value = emitUiState(showSuccess = Event(response.value));
                }
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION become client errors; any other ErrorType value falls
                    // to the server-error branch.
                    when (response.exception.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            generateState.value = emitUiState(showClientError = Event(response.exception));
                        }
                        else -> {
                            generateState.value = emitUiState(showServerError = Event(response.exception));
                        }
                    }
                }
            }
        }

    private fun launchGenerateHistory(orderId: String) =
        viewModelScope.launch(coroutinesContextProvider.main) {
            historyState.value = emitUiState(showProgress = true);
            when (val response = generatedInvoiceUseCase.getGeneratedInvoice(orderId)) {
                is ApiResult.Success -> {
                    // A null data list is treated as empty, so a response without invoices still
                    // posts success, with an empty grouped list.
                    val grouped = groupByDate(response.value.data ?: emptyList())
                    // The raw response is kept next to the grouped rows, so observers can read
                    // response fields as well as the list.
                    historyState.value = emitUiState(
                        showSuccess = Event(
                            GeneratedInvoicesResultUiModel(
                                response.value,
                                grouped
                            )
                        )
                    )
                }
                is ApiResult.Error -> {
                    when (response.exception.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            // Same client and server split as in launchGenerateInvoice, posted to
                            // the history stream instead.
                            historyState.value = emitUiState(showClientError = Event(response.exception));
                        }
                        else -> {
                            historyState.value = emitUiState(showServerError = Event(response.exception));
                        }
                    }
                }
            }
        }

    private fun launchBillingInformation(orderId: String) =
        viewModelScope.launch(coroutinesContextProvider.main) {
            // Billing information follows the same progress, success and error sequence, with the
            // response posted unchanged.
            billingInformationState.value = emitUiState(showProgress = true);
            when (val response = generatedInvoiceUseCase.getBillingTaeInformation(orderId)) {
                is ApiResult.Success -> {
                    billingInformationState.value = emitUiState(showSuccess = Event(response.value));
                }
                is ApiResult.Error -> {
                    when (response.exception.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            billingInformationState.value = emitUiState(showClientError = Event(response.exception));
                        }
                        else -> {
                            billingInformationState.value = emitUiState(showServerError = Event(response.exception));
                        }
                    }
                }
            }
        }

    private fun launchResendInvoice(orderId: String, body: ResendTAEInvoiceRequest) =
        viewModelScope.launch(coroutinesContextProvider.main) {
            // Resend follows the same sequence; a repeated resend is only possible after this
            // coroutine ends.
            resendState.value = emitUiState(showProgress = true);
            when (val response = generatedInvoiceUseCase.resendTaeInvoice(orderId, body)) {
                is ApiResult.Success -> {
                    resendState.value = emitUiState(showSuccess = Event(response.value));
                }
                is ApiResult.Error -> {
                    when (response.exception.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            resendState.value = emitUiState(showClientError = Event(response.exception));
                        }
                        else -> {
                            resendState.value = emitUiState(showServerError = Event(response.exception));
                        }
                    }
                }
            }
        }

    // Groups invoices by the date part of createdAt, each group preceded by a header.
    private fun groupByDate(transactions: List<InvoicesModel>): List<Transactions> {
        // groupBy keeps keys in first-appearance order and each group's items in input order, so
        // headers follow the incoming order rather than being sorted. For input A1, B1, A2, where
        // A and B are the prefixes, the result is header A, A1, A2, header B, B1.
        val result = mutableListOf<Transactions>()
        transactions
            .groupBy { it.createdAt.substring(0, 10) }
            .forEach { entry ->
                result.add(InvoiceHeader(entry.key))
                result.addAll(entry.value)
            }

        return result
    }

    /**
     * Success payload for the history stream: the unmodified response plus the header-and-invoice
     * rows built by groupByDate.
     */
    data class GeneratedInvoicesResultUiModel(
        val generatedInvoiceHistory: GenretedInvoiceResponse,
        val transactionsGrouped: List<Transactions>
    )
}
