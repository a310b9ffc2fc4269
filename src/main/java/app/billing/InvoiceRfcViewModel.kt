/*
 * Drives the RFC screens. Each public fetch, create, delete or validate call starts a coroutine
 * through the injected use case and publishes progress, success or error states on its own
 * LiveData. Calls are grouped onto four Job slots, and each guard checks its slot before
 * launching, so a call made while its slot's job is running is dropped rather than queued. Each
 * coroutine posts a progress state first, then maps the ApiResult into a success, client-error or
 * server-error state. A successful create also caches the submitted fields as RFCData, which
 * getRfcData later returns.
 */
package app.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.di.data.RfcUseCase
import app.api.ApiResult
import com.eldevex.oxxo_core.invoices.model.AddressDataModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCRequestModel
import com.eldevex.oxxo_core.invoices.model.DeleteRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse
import com.eldevex.oxxo_core.invoices.model.RFCData
import com.eldevex.oxxo_core.invoices.model.TaxRegimeModelResponse
import com.eldevex.oxxo_core.invoices.model.TypeOfTaxpayerModelResponse
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Observers subscribe through the get…LiveData methods, which expose read-only views of the
 * private mutable holders. All jobs run in viewModelScope, so they are cancelled when the
 * ViewModel is cleared.
 */
class InvoiceRfcViewModel @Inject constructor(
    private val myInvoicesUseCase: RfcUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Each holder keeps only its latest UiModel, so an observer that subscribes late receives the
     * last state emitted rather than the whole sequence.
     */
    private val myRfcsLiveData = MutableLiveData<UiModel<ApiError, MyRFCSModelResponse>>()
    private val createRfcLiveData = MutableLiveData<UiModel<ApiError, CreateRFCModelResponse>>()
    private val taxRegimeLiveData = MutableLiveData<UiModel<ApiError, TaxRegimeModelResponse>>()
    private val addressLiveData = MutableLiveData<UiModel<ApiError, AddressDataModelResponse>>()
    private val validEmailLiveData = MutableLiveData<UiModel<ApiError, ValidEmailModel>>()
    private val deleteRfcLiveData = MutableLiveData<UiModel<ApiError, DeleteRFCModelResponse>>()
    private val taxpayerTypeLiveData =
        MutableLiveData<UiModel<ApiError, TypeOfTaxpayerModelResponse>>()
    /**
     * Only pulseLoading writes this. Request progress is reported through each request's own
     * UiModel instead.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Null until setRfcData runs or a create succeeds. A failed create or any delete leaves it as
     * it was.
     */
    private var rfcData: RFCData? = null

    // Queries share loadJob except address and email, which have their own jobs; create/delete share
    // mutationJob; a new request is ignored while one is active.
    private var loadJob: Job? = null
    private var addressJob: Job? = null
    private var emailJob: Job? = null
    private var mutationJob: Job? = null

    fun getMyRfcsLiveData(): LiveData<UiModel<ApiError, MyRFCSModelResponse>> = myRfcsLiveData

    /**
     * Example: if a job started by fetchTaxRegime is still running, fetchMyRfcs("x") returns
     * without effect and myRfcsLiveData keeps its previous state. Once that job completes,
     * isActive is false and the next call launches.
     */
    fun fetchMyRfcs(orderBy: String = "") {
        val current = loadJob
        if (current == null || !current.isActive) {
            loadJob = launchMyRfcs(orderBy)
        }
    }

    /**
     * Public, and returns the Job without storing it. Calling it directly leaves loadJob
     * untouched, so the guards in fetchMyRfcs, fetchTaxRegime and fetchTaxpayerTypesIfIdle do not
     * see that job.
     */
    fun launchMyRfcs(orderBy: String): Job =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            // Progress is posted before the suspending call so observers see loading before any
            // result. LiveData's value setter requires the main thread, so the provider's main
            // context must dispatch there.
            myRfcsLiveData.value = emitUiState(showProgress = true)
            when (val result = myInvoicesUseCase.getMyRfcs(orderBy)) {
                is ApiResult.Success ->
                    myRfcsLiveData.value = emitUiState(showSuccess = Event(result.value))

                is ApiResult.Error -> when (result.exception.type) {
                    // GENERIC and CONNECTION errors become client errors. Every other ErrorType
                    // falls to the server-error branch.
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        myRfcsLiveData.value =
                            emitUiState(showClientError = Event(result.exception))

                    else ->
                        myRfcsLiveData.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }

    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData

    /**
     * Returns the cached value directly. Reads made before any successful create or setRfcData
     * call get null.
     */
    fun getRfcData(): RFCData? = rfcData

    fun getTaxRegimeLiveData(): LiveData<UiModel<ApiError, TaxRegimeModelResponse>> =
        taxRegimeLiveData

    /**
     * This shares loadJob with the RFC list and taxpayer-type queries, so only one of the three can
     * run at a time.
     */
    fun fetchTaxRegime(typeOfTaxpayer: String) {
        val current = loadJob
        if (current == null || !current.isActive) {
            loadJob = launchTaxRegime(typeOfTaxpayer)
        }
    }

    /**
     * Same flow as launchMyRfcs, with typeOfTaxpayer forwarded unchanged to getTaxRegimes. When
     * called directly it bypasses the loadJob guard.
     */
    fun launchTaxRegime(typeOfTaxpayer: String): Job =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            taxRegimeLiveData.value = emitUiState(showProgress = true)
            when (val result = myInvoicesUseCase.getTaxRegimes(typeOfTaxpayer)) {
                is ApiResult.Success ->
                    taxRegimeLiveData.value = emitUiState(showSuccess = Event(result.value))

                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        taxRegimeLiveData.value =
                            emitUiState(showClientError = Event(result.exception))

                    else ->
                        taxRegimeLiveData.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }

    fun getAddressLiveData(): LiveData<UiModel<ApiError, AddressDataModelResponse>> =
        addressLiveData

    /**
     * Uses its own addressJob, so a lookup can run alongside a list or regime query. A second
     * zipcode entered while the first lookup is active is dropped, and addressLiveData ends with
     * the first zipcode's result.
     */
    fun fetchAddress(zipcode: String) {
        val current = addressJob
        if (current == null || !current.isActive) {
            addressJob = launchAddressLookup(zipcode)
        }
    }

    fun launchAddressLookup(zipcode: String): Job =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            addressLiveData.value = emitUiState(showProgress = true)
            when (val result = myInvoicesUseCase.getAddressByZipcode(zipcode)) {
                is ApiResult.Success ->
                    addressLiveData.value = emitUiState(showSuccess = Event(result.value))

                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        addressLiveData.value =
                            emitUiState(showClientError = Event(result.exception))

                    else ->
                        addressLiveData.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }

    fun getCreateRfcLiveData(): LiveData<UiModel<ApiError, CreateRFCModelResponse>> =
        createRfcLiveData

    /**
     * Shares mutationJob with deleteRfc. While a delete is running a create is ignored, and the
     * reverse also holds.
     */
    fun createRfc(rfcData: CreateRFCRequestModel) {
        val current = mutationJob
        if (current == null || !current.isActive) {
            mutationJob = launchCreateRfc(rfcData)
        }
    }

    fun launchCreateRfc(model: CreateRFCRequestModel): Job =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            createRfcLiveData.value = emitUiState(showProgress = true)
            when (val result = myInvoicesUseCase.createRfc(model)) {
                is ApiResult.Success -> {
                    // rfcData is set before the success state is posted, so an observer reacting
                    // to success can already read the new value through getRfcData. The fields are
                    // copied from the request model, not from result.value.
                    setRfcData(
                        RFCData(
                            model.rfc,
                            model.businessName,
                            model.streetName,
                            model.email,
                            model.regimentTax,
                            model.persona
                        )
                    )
                    createRfcLiveData.value =
                        emitUiState(showSuccess = Event(result.value))
                }

                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        createRfcLiveData.value =
                            emitUiState(showClientError = Event(result.exception))

                    else ->
                        createRfcLiveData.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }

    fun getDeleteRfcLiveData(): LiveData<UiModel<ApiError, DeleteRFCModelResponse>> =
        deleteRfcLiveData

    /**
     * Ignored while a create or another delete is active. A successful delete does not clear
     * rfcData, even when the deleted value matches it.
     */
    fun deleteRfc(rfcValue: String) {
        val current = mutationJob
        if (current == null || !current.isActive) {
            mutationJob = launchDeleteRfc(rfcValue)
        }
    }

    fun launchDeleteRfc(rfcValue: String): Job =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            deleteRfcLiveData.value = emitUiState(showProgress = true)
            when (val result = myInvoicesUseCase.deleteRfc(rfcValue)) {
                is ApiResult.Success ->
                    deleteRfcLiveData.value = emitUiState(showSuccess = Event(result.value))

                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        deleteRfcLiveData.value =
                            emitUiState(showClientError = Event(result.exception))

                    else ->
                        deleteRfcLiveData.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }

    fun getValidEmailLiveData(): LiveData<UiModel<ApiError, ValidEmailModel>> =
        validEmailLiveData

    /**
     * Uses emailJob alone, so validation runs independently of the other requests. A second
     * address submitted while one is still being checked is dropped, leaving the first address's
     * result.
     */
    fun validateEmail(email: String) {
        val current = emailJob
        if (current == null || !current.isActive) {
            emailJob = launchEmailValidation(email)
        }
    }

    /**
     * Same progress, success and error mapping as the other launchers, writing only
     * validEmailLiveData.
     */
    fun launchEmailValidation(email: String): Job =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            validEmailLiveData.value = emitUiState(showProgress = true)
            when (val result = myInvoicesUseCase.validateEmail(email)) {
                is ApiResult.Success ->
                    validEmailLiveData.value = emitUiState(showSuccess = Event(result.value))

                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        validEmailLiveData.value =
                            emitUiState(showClientError = Event(result.exception))

                    else ->
                        validEmailLiveData.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }

    /**
     * Overwrites any earlier value, including one cached by a successful create. It emits on no
     * LiveData, so observers are not notified of the change.
     */
    fun setRfcData(rfcData: RFCData) {
        this.rfcData = rfcData
    }

    // Emits true immediately followed by false.
    fun pulseLoading() {
        // Each setValue on the main thread dispatches to active observers at once, so they see
        // true and then false. An observer that becomes active afterwards receives only false.
        loadingLiveData.value = true
        loadingLiveData.value = false
    }

    fun getTaxpayerTypeLiveData(): LiveData<UiModel<ApiError, TypeOfTaxpayerModelResponse>> =
        taxpayerTypeLiveData

    /**
     * Shares loadJob with the RFC list and tax-regime queries, so it starts nothing while either
     * of those is running.
     */
    fun fetchTaxpayerTypesIfIdle() {
        val current = loadJob
        if (current == null || !current.isActive) {
            loadJob = launchTaxpayerTypes()
        }
    }

    /**
     * Calls getTypesOfTaxpayer with no arguments and maps its result the same way as the other
     * launchers.
     */
    fun launchTaxpayerTypes(): Job =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            taxpayerTypeLiveData.value = emitUiState(showProgress = true)
            when (val result = myInvoicesUseCase.getTypesOfTaxpayer()) {
                is ApiResult.Success ->
                    taxpayerTypeLiveData.value = emitUiState(showSuccess = Event(result.value))

                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        taxpayerTypeLiveData.value =
                            emitUiState(showClientError = Event(result.exception))

                    else ->
                        taxpayerTypeLiveData.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
}
