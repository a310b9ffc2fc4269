package app.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.di.data.CreateInvoiceUseCase
import com.eldevex.oxxo_core.invoices.model.InvoiceModel
import com.eldevex.oxxo_core.invoices.model.InvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.ScanTicketResponse
import com.eldevex.oxxo_core.invoices.model.scanTicketParamBody
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Exposes three read-only result streams, each fed by a coroutine launched in viewModelScope.
 * Every launch first posts a progress state, then calls the use case, then posts one state that
 * clears progress and carries a success value, a client error or a server error.
 */
class InvoiceViewModel @Inject constructor(
    private val cfdiUseCase: CreateInvoiceUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {
    /**
     * Held for both invoice requests and ticket scans, so at most one of those two runs at a time
     * through the request methods.
     */
    private var invoiceJob: Job? = null
    /**
     * Guards email validation only, so a validation can run while an invoice or scan request is in
     * flight.
     */
    private var emailJob: Job? = null
    /**
     * The mutable holders stay private; the getters below return them typed as LiveData, so only
     * this class can post new states.
     */
    private val invoiceResult = MutableLiveData<UiModel<ApiError, InvoiceModelResponse>>()
   private val emailResult = MutableLiveData<UiModel<ApiError, ValidEmailModel>>()
    private val scanTicketResult = MutableLiveData<UiModel<ApiError, ScanTicketResponse>>()
    fun getInvoiceResult(): LiveData<UiModel<ApiError, InvoiceModelResponse>> = invoiceResult
    fun getScanTicketResult() : LiveData<UiModel<ApiError, ScanTicketResponse>> = scanTicketResult
   fun getEmailResult(): LiveData<UiModel<ApiError, ValidEmailModel>> = emailResult
   /**
    * A null job (first call) gives null == true, which is false, so the request goes ahead. A call
    * made while a validation is still active is dropped, and its input is not kept for later.
    */
   fun requestEmailValidation(input: String) {
        if (emailJob?.isActive == true) {
            return
        }
        emailJob = launchEmailValidation(input)
    }
   /**
    * Calling this directly skips the active-job check and leaves emailJob unchanged.
    */
   fun launchEmailValidation(email: String) = viewModelScope.launch(
        context = coroutinesContextProvider.mainContext
    ) {

        // LiveData.setValue must run on the main thread, so this relies on mainContext being a
        // main-thread context.
        emailResult.setValue(emitUiState(showProgress = true))
        // Suspends until the use case returns, then maps the result onto one final UI state.
        when (val baseResponse = cfdiUseCase.validateEmail(email)) {
            is ApiResult.Success -> {
                emailResult.setValue(emitUiState(showProgress = false, showSuccess = Event(baseResponse.value)))
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION errors become client errors. For example, a CONNECTION
                // failure sets showClientError, while any other error type sets showServerError.
                when (baseResponse.exception.errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        emailResult.setValue(emitUiState(showProgress = false, showClientError = Event(baseResponse.exception)))
                    else ->
                        emailResult.setValue(emitUiState(showProgress = false, showServerError = Event(baseResponse.exception)))
                }
            }
        }
    }
    /**
     * The resend value is passed unchanged to createInvoice. A call made while an invoice or scan
     * job is active is ignored.
     */
    fun resendInvoice(resend: String, invoiceModel: InvoiceModel) {
        if (invoiceJob?.isActive == true) {
            return
        }
        invoiceJob = launchInvoiceRequest(resend, invoiceModel)
    }
    // Shares the invoice job, so a scan is skipped while an invoice request is running and vice versa
    fun requestScanTicket(body: scanTicketParamBody) {
        if (invoiceJob?.isActive == true) {
            return
        }
        invoiceJob = launchScanTicket(body)
    }
    /**
     * Has the same flow as email validation, but posts to scanTicketResult. Calling it directly
     * bypasses the shared invoiceJob guard.
     */
    fun launchScanTicket(body: scanTicketParamBody) = viewModelScope.launch(
        context = coroutinesContextProvider.mainContext
    ) {
        scanTicketResult.setValue(emitUiState(showProgress = true))
        when (val baseResponse = cfdiUseCase.scanTicket(body)) {
            is ApiResult.Success -> {
                scanTicketResult.setValue(emitUiState(showProgress = false, showSuccess = Event(baseResponse.value)))
            }
            is ApiResult.Error -> {
                when (baseResponse.exception.errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        scanTicketResult.setValue(emitUiState(showProgress = false, showClientError = Event(baseResponse.exception)))
                    else ->
                        scanTicketResult.setValue(emitUiState(showProgress = false, showServerError = Event(baseResponse.exception)))
                }
            }
        }
    }
    /**
     * Has the same progress, result and error mapping as the other launches, but posts to
     * invoiceResult.
     */
    fun launchInvoiceRequest(resend: String, invoiceModel: InvoiceModel) = viewModelScope.launch(
        context = coroutinesContextProvider.mainContext
    ) {

        // Progress is posted before the request, so observers see a loading state even if the call
        // fails at once.
        invoiceResult.setValue(emitUiState(showProgress = true))
        when (val baseItem = cfdiUseCase.createInvoice(resend, invoiceModel)) {
            is ApiResult.Success -> {
                invoiceResult.setValue(emitUiState(showProgress = false, showSuccess = Event(baseItem.value)))
            }
            is ApiResult.Error -> {
                when (baseItem.exception.errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        invoiceResult.setValue(emitUiState(showProgress = false, showClientError = Event(baseItem.exception)))
                    else ->
                        invoiceResult.setValue(emitUiState(showProgress = false, showServerError = Event(baseItem.exception)))
                }
            }
        }
    }
}
