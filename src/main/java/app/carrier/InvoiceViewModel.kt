/*
 * Runs one invoice request at a time. submitInvoice skips calls while the last job is active,
 * shows progress, and starts the request on the IO context. The result becomes a success,
 * client-error or server-error state, and showState writes each state to uiModel from the main
 * context.
 */
package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.payments.usecase.InvoiceRequestUseCase
import com.eldevex.oxxo_core.payments.model.InvoiceRequest
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Viewmodel for Getting Invoice
 */
class InvoiceViewModel @Inject constructor(
    private val invoiceUseCase: InvoiceRequestUseCase,
    private val coroutineContext: CoroutineContextProvider
): ViewModel() {
    

    /**
     * Job of the last request started by submitInvoice; it stays null before the first submit.
     */
    var job: kotlinx.coroutines.Job? = null

    data class GetInvoiceScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<Unit>?
    )

    private val uiState = MutableLiveData<GetInvoiceScreenUiModel>()
    val uiModel: LiveData<GetInvoiceScreenUiModel>
        get() = uiState


    fun submitInvoice(orderId:String, rfcNumber: String, name: String) {

        // A second submit while the request is still running is dropped; a null or finished job
        // lets it through.
        if(job?.isActive == true) return

        showState(showProgress = true)

        val invoiceRequest = InvoiceRequest(
            rfc = rfcNumber,
            name = name
        )

        job = sendInvoiceRequest(orderId, invoiceRequest)


    }


    /**
     * Returns the launched Job so submitInvoice can keep it for the busy check.
     */
    fun sendInvoiceRequest(orderId:String, invoiceRequest: InvoiceRequest) = GlobalScope.launch(coroutineContext.getIoContext()) {
        val result = invoiceUseCase.requestInvoice(orderId, invoiceRequest)
        when(result) {
            is ApiResult.Success -> {
                //proceed to the show success
                showState(showSuccess = Event(Unit))
            }
            is ApiResult.Error -> {
                val error = result.exception
                when(error.type) {
                    // GENERIC and CONNECTION errors count as client errors; every other type is a
                    // server error.
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        showState(showClientError = Event(error))

                    else -> showState(showServerError = Event(error))
                }
            }
        }
    }

    /**
     * Replaces the whole model, so any argument left out resets to false or null; passing only
     * showSuccess also clears showProgress. LiveData.value may only be set on the main thread,
     * which is why this runs on the main context.
     */
    fun showState(
        showProgress: Boolean= false,
        showServerError: Event<ApiError>?= null,
        showClientError: Event<ApiError>?= null,
        showSuccess: Event<Unit>?= null

    ) =  GlobalScope.launch(coroutineContext.getMainContext()) {
        uiState.value = GetInvoiceScreenUiModel (
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }


}
