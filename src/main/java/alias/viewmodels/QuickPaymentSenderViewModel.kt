/*
 * Keeps the screen state for a quick payment sender flow. It saves a sender locally and then
 * creates it remotely, reads QR details and their transactions, updates sender or QR data, and
 * looks up an address by postal code. Each remote call runs in viewModelScope. It first publishes
 * a progress UiModel, then replaces it with a success, client-error or server-error state built by
 * emitUiState. Five request paths share requestJob, so only one of them runs at a time, and a call
 * made while one is active is dropped. Local-store results and failures arrive as Event values,
 * and failures carry plain text on errorMessage.
 */
package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.api.ApiResult
import app.di.data.RfcUseCase
import app.profile.usecase.AccountIdsLoader
import app.lanrelix.data.QuickPaymentSenderUseCase

import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import com.eldevex.oxxo_core.invoices.model.AddressDataModelResponse
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentCodeQr
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentUpdateSenderRequest
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest
import com.eldevex.oxxo_core.quick_payments.model.ResponseDetailsQrSendMoney
import com.eldevex.oxxo_core.quick_payments.model.ResponseListTransactionQrs
import com.eldevex.oxxo_core.quick_payments.model.ResponseUpdateSuccessSender
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState

import errors.ApiError
import errors.ErrorType

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * accountIdUseCase is public, unlike the other two use cases, and here it is used only by
 * saveAccountIds.
 */
class QuickPaymentSenderViewModel @Inject constructor(
    private val useCaseSenderData: QuickPaymentSenderUseCase,
    private val useCaseAddress: RfcUseCase,
    val accountIdUseCase: AccountIdsLoader
) : ViewModel() {

    /**
     * Holds whichever guarded request started last. While it is active, setDataSender's remote
     * step, updateQrSenderData, sendQrCodeIfIdle, fetchAddressIfIdle and getTransactionByIdQr
     * return without doing anything. fetchQrDetails and direct calls to getDataAddress neither
     * check nor set it.
     */
    private var requestJob: Job? = null
    private val _resultRfc = MutableLiveData<UiModel<ApiError, AddressDataModelResponse>>()
    private val _qrDetailSender = MutableLiveData<UiModel<ApiError, ResponseDetailsQrSendMoney>>()
    /**
     * Carries text only for local-store failures. Remote failures go to each request's own UiModel
     * instead.
     */
    private val error = MutableLiveData<Event<String>>()
    private val _senderQrDetails = MutableLiveData<Event<DataSenderSensitive>>()
    private val _updateSenderResponse = MutableLiveData<UiModel<ApiError, ResponseUpdateSuccessSender>>()
    private val _updateCodeQrResponse = MutableLiveData<UiModel<ApiError, ResponseUpdateSuccessSender>>()
    private val _aliasSenderResponse = MutableLiveData<UiModel<ApiError, CreateAliasTAEResponse>>()
    private val _listTransaction = MutableLiveData<UiModel<ApiError, ResponseListTransactionQrs>>()
    private val senderListLocal = MutableLiveData<Event<List<DataSenderSensitive>>>()
    /**
     * Must be set through updateDescription before a local save in setDataSender completes.
     * Reading it earlier throws inside setDataSender's try, which ends in the local-save error
     * message.
     */
    lateinit var dataBeneficiary: LanreLixSenderDataRequest

    val localSenderList: LiveData<Event<List<DataSenderSensitive>>> get() = senderListLocal

    val resultCreatedAlias: LiveData<UiModel<ApiError, CreateAliasTAEResponse>>
        get() = _aliasSenderResponse

    val transactionQrsState: LiveData<UiModel<ApiError, ResponseListTransactionQrs>>
        get() = _listTransaction

    val qrDetailsState: LiveData<UiModel<ApiError, ResponseDetailsQrSendMoney>>
        get() = _qrDetailSender

    val localSenderData: LiveData<Event<DataSenderSensitive>>
        get() = _senderQrDetails

    val responseUpdateSender: LiveData<UiModel<ApiError, ResponseUpdateSuccessSender>>
        get() = _updateSenderResponse

    val qrUpdateState: LiveData<UiModel<ApiError, ResponseUpdateSuccessSender>>
        get() = _updateCodeQrResponse

    val errorMessage: LiveData<Event<String>>
        get() = error

    val addressState: LiveData<UiModel<ApiError, AddressDataModelResponse>>
        get() = _resultRfc

    /**
     * Saves the sender locally and starts the remote create request only when the store returns a
     * value above zero. Example: a result of 1 goes on to submitSenderDataIfIdle, while 0 or -1
     * posts the error text and sends nothing remotely.
     */
    fun setDataSender(dataSender: DataSenderSensitive): Job = viewModelScope.launch {
        try {
            val responseBd = useCaseSenderData.saveSenderToDB(dataSender)

            if (responseBd.toInt() > 0) {

                // If another guarded request is still active, the remote step is skipped even
                // though the local save has already succeeded.
                submitSenderDataIfIdle(dataBeneficiary)
            } else {
                error.value = Event("Algo salio mal, al guardar la iformacion local")
            }
        } catch (e: Exception) {
            // An exception from the save or from reading an unset dataBeneficiary gets the same
            // message as a result that is not positive.
            error.value = Event("Algo salio mal, al guardar la iformacion local")
        }
    }

    /**
     * Reads the whole stored sender list and publishes it as a single Event, which observers
     * receive through localSenderList.
     */
    fun loadLocalSenderList() {
        viewModelScope.launch {

            val data = useCaseSenderData.getSenderDataList()

            try {
                senderListLocal.postValue(Event(data))
            } catch (e: Exception) {
                // failures while posting are ignored
            }
        }
    }

    private fun updateDataSender(

        data: LanreLixSenderDataRequest
    ): Job = viewModelScope.launch {

        // Progress is published before the suspend call, so observers see the request as running
        // until one of the final states below replaces it.
        _aliasSenderResponse.value = emitUiState(true)

        when (val result = useCaseSenderData.createSender(data)) {

            is ApiResult.Success -> {
                // The whole response is wrapped here, whereas the update and QR-code requests
                // publish only its data field.
                _aliasSenderResponse.value = emitUiState(showProgress = false, showSuccess = Event(result.value))
            }

            is ApiResult.Error -> {
                when (result.exception.type) {
                    // GENERIC and CONNECTION errors go to showClientError; every other type goes to
                    // error. The same split is used by each request below.
                    ErrorType.GENERIC,
                    ErrorType.CONNECTION -> _aliasSenderResponse.value =
                        emitUiState(
                            showProgress = false,
                            showClientError =
                                Event(result.exception)
                        )

                    else -> _aliasSenderResponse.value =
                        emitUiState(showProgress = false, showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Drops the request without queueing or any callback when requestJob is still active.
     * Otherwise the new job replaces the finished one.
     */
    private fun submitSenderDataIfIdle(data: LanreLixSenderDataRequest) {
        if (requestJob?.isActive == true) return
        requestJob = updateDataSender(data)
    }

    fun fetchQrDetails(
        idQr: String
    ) {
        // Progress is set before the coroutine starts. Because this request skips requestJob, it
        // can run alongside a guarded request.
        _qrDetailSender.value = emitUiState(showProgress = true)

        viewModelScope.launch {
            when (val result = useCaseSenderData.getQrDetails(idQr)) {

                is ApiResult.Success -> {
                    _qrDetailSender.value = emitUiState(showProgress = false, showSuccess = Event(result.value))
                    // Local sender details are read only after the remote QR details succeed. A
                    // failed request leaves localSenderData unchanged.
                    loadSenderDetails(idQr)
                }

                is ApiResult.Error -> {
                    when (result.exception.type) {

                        ErrorType.GENERIC,
                        ErrorType.CONNECTION -> _qrDetailSender.value =
                            emitUiState(showProgress = false, showClientError = Event(result.exception))

                        else -> _qrDetailSender.value =
                            emitUiState(showProgress = false, showServerError = Event(result.exception))
                    }
                }
            }
        }
    }

    /**
     * Shared by fetchQrDetails and loadLocalSenderData. It uses postValue, so the value reaches
     * observers on a later main-thread pass rather than immediately.
     */
    private suspend fun loadSenderDetails(idQr: String) {
        val sender = useCaseSenderData.getSenderData(idQr)

        // A sender missing from the local store goes to errorMessage, not to localSenderData.
        if (sender != null) {
            _senderQrDetails.postValue(Event(sender))
        } else {
            error.postValue(Event("Error al tarer los datos locales"))
        }
    }

    /**
     * Reads only the locally stored sender, without the remote QR lookup that fetchQrDetails
     * performs first.
     */
    fun loadLocalSenderData(
        idQr: String
    ) {
        viewModelScope.launch {
            loadSenderDetails(idQr)
        }
    }


    /**
     * Sends a sender update and reports the outcome on responseUpdateSender. Success publishes
     * result.value.data, the inner payload, rather than the whole response.
     */
    private fun updateQrTransaction(data: QuickPaymentUpdateSenderRequest): Job = viewModelScope.launch {

        _updateSenderResponse.value = emitUiState(true)

        when (val result = useCaseSenderData.requestUpdateSender(data)) {

            is ApiResult.Success -> {
                _updateSenderResponse.value = emitUiState(showProgress = false, showSuccess = Event(result.value.data))
            }

            is ApiResult.Error -> {
                when (result.exception.type) {

                    ErrorType.GENERIC,
                    ErrorType.CONNECTION -> _updateSenderResponse.value =
                        emitUiState(showProgress = false, showClientError = Event(result.exception))

                    else -> _updateSenderResponse.value =
                        emitUiState(showProgress = false, showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * The only entry point for updateQrTransaction. It returns silently while any other guarded
     * request is active.
     */
    fun updateQrSenderData(requestSenderData: QuickPaymentUpdateSenderRequest) {
        if (requestJob?.isActive == true) return
        requestJob = updateQrTransaction(requestSenderData)
    }

    /**
     * Submits a QR code through fetchQrPaymentResult. Its result type matches the sender update,
     * but it is published on a separate LiveData, qrUpdateState, so observers can tell the two
     * apart.
     */
    private fun sendIdQrSender(
        data: QuickPaymentCodeQr,

        ): Job = viewModelScope.launch {

        _updateCodeQrResponse.value = emitUiState(true)

        when (val result = useCaseSenderData.fetchQrPaymentResult(data)) {

            is ApiResult.Success -> {
                _updateCodeQrResponse.value = emitUiState(showProgress = false, showSuccess = Event(result.value.data))
            }

            is ApiResult.Error -> {
                when (result.exception.type) {

                    ErrorType.GENERIC,
                    ErrorType.CONNECTION -> _updateCodeQrResponse.value =
                        emitUiState(showProgress = false, showClientError = Event(result.exception))

                    else -> _updateCodeQrResponse.value =
                        emitUiState(showProgress = false, showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Guarded entry point that uses the same shared check-then-assign as the other guarded
     * requests.
     */
    fun sendQrCodeIfIdle(requestIdCodeQr: QuickPaymentCodeQr) {
        if (requestJob?.isActive == true) return
        requestJob = sendIdQrSender(requestIdCodeQr)
    }

    /**
     * Calling this directly skips the requestJob check, so it can overlap other requests.
     * fetchAddressIfIdle is the guarded entry point.
     */
    fun getDataAddress(
        codePostal: String
    ): Job = viewModelScope.launch {

        // A direct call hands the Job back to the caller, which can then cancel or join it, and
        // leaves requestJob untouched.
        _resultRfc.value = emitUiState(true)

        when (val result = useCaseAddress.getAddressByZipcode(codePostal)) {

            is ApiResult.Success -> {
                _resultRfc.value = emitUiState(showProgress = false, showSuccess = Event(result.value))
            }

            is ApiResult.Error -> {
                when (result.exception.type) {

                    ErrorType.GENERIC,
                    ErrorType.CONNECTION -> _resultRfc.value =
                        emitUiState(showProgress = false, showClientError = Event(result.exception))

                    else -> _resultRfc.value =
                        emitUiState(showProgress = false, showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Records the address lookup in requestJob, so until it finishes it also blocks the other four
     * guarded requests.
     */
    fun fetchAddressIfIdle(requestAddressInfo: String) {
        if (requestJob?.isActive == true) return
        requestJob = getDataAddress(requestAddressInfo)
    }

    /**
     * Stores the request that setDataSender later sends remotely. The value is read after the
     * local save completes, not when setDataSender is called, so a later call here can replace
     * what gets sent.
     */
    fun updateDescription(dataBeneficiary: LanreLixSenderDataRequest) {
        this.dataBeneficiary = dataBeneficiary
    }

    /**
     * Returns the Job so a caller can wait for the load. Neither outcome is reported to any
     * LiveData or to errorMessage.
     */
    fun saveAccountIds(): Job = viewModelScope.launch {
        // the result is not used
        when (accountIdUseCase.loadAccountIds()) {
            is ApiResult.Success -> Unit
            else -> Unit
        }
    }


    /**
     * Loads the transactions for one QR code into transactionQrsState. It is reached only through
     * getTransactionByIdQr.
     */
    private fun listTransactionQr(
        idQr: String
    ): Job = viewModelScope.launch {

        // This uses the named showProgress = true form, as fetchQrDetails does, where the other
        // requests pass true positionally.
        _listTransaction.value = emitUiState(showProgress = true)

        when (val result = useCaseSenderData.getQrTransactions(idQr)) {

            is ApiResult.Success -> {
                _listTransaction.value = emitUiState(showProgress = false, showSuccess = Event(result.value))
            }

            is ApiResult.Error -> {
                when (result.exception.type) {

                    ErrorType.GENERIC,
                    ErrorType.CONNECTION -> _listTransaction.value =
                        emitUiState(showProgress = false, showClientError = Event(result.exception))

                    else -> _listTransaction.value =
                        emitUiState(showProgress = false, showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Uses the shared guard, so a transaction list requested while an address lookup or update is
     * running is dropped rather than delayed.
     */
    fun getTransactionByIdQr(requestIdQr: String) {
        if (requestJob?.isActive == true) return
        requestJob = listTransactionQr(requestIdQr)
    }
}
