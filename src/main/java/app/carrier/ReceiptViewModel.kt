/*
 * Loads the receipt for an order and publishes the screen's state through LiveData. loadReceipt
 * first posts a progress state, then starts fetchReceipt on the IO context. fetchReceipt sorts the
 * use case result into success, client error (GENERIC or CONNECTION) or server error, and each
 * state is posted back on the main context through updateUiState. Every update replaces the whole
 * model, so any flag not passed reverts to false or null. The stored job keeps a second load from
 * starting while one is still active, and formatTaxInfo joins the tax fields into one display
 * line.
 */
package app.carrier

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.payments.usecase.ReceiptUseCase
import com.eldevex.oxxo_core.payments.model.ReceiptData
import com.eldevex.oxxo_core.payments.model.ReceiptTaxInfo
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.Event
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ReceiptViewModel @Inject constructor(
    private val receiptUseCase: ReceiptUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Holds the most recent fetch job; loadReceipt reads isActive on it to drop overlapping
     * requests.
     */
    private var currentJob: Job? = null
    private val uiState = MutableLiveData<ReceiptScreenUiModel>()

    fun getUiState(): LiveData<ReceiptScreenUiModel> = uiState

    /**
     * Builds a fresh model from defaults, so a success update also sets showProgress back to
     * false; it runs on the main context because LiveData.value must be set on the main thread.
     */
    private fun updateUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<ReceiptScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        uiState.value = ReceiptScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    private fun fetchReceipt(orderId: String) = GlobalScope.launch(coroutineContext.ioContext) {
        when (val result = receiptUseCase.getReceipt(orderId) ) {
            is ApiResult.Success -> {
                updateUiState(showSuccess = Event(ReceiptScreenResultUiModel(result.value)))
            }
            is ApiResult.Error -> {
                val error = result.exception
                when (error.errorType) {
                    // GENERIC and CONNECTION count as client errors; every other error type is
                    // shown as a server error.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> updateUiState(showClientError = Event(error))
                    else -> updateUiState(showServerError = Event(error))
                }
            }
        }
    }


    fun loadReceipt(orderId: String){
        // Checking for current job on running
        if (currentJob != null && currentJob!!.isActive) return

        // The progress state is posted before the fetch starts, so the screen shows loading right
        // away.
        updateUiState(showProgress = true)
        currentJob = fetchReceipt(orderId)
    }

    fun formatTaxInfo(taxInfo: ReceiptTaxInfo, context: Context?): String {
        // With a null context the zip label is written into the string as the text "null".
        return "${taxInfo.businessName}, ${taxInfo.municipality}, ${taxInfo.state}, ${context?.getString(R.string.receiptScreen_zipcode_label)} ${taxInfo.zip}"
    }


    data class ReceiptScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<ReceiptScreenResultUiModel>?
    )

    data class ReceiptScreenResultUiModel(val receipt: ReceiptData)
}
