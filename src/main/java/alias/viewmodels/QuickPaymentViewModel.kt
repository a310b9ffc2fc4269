package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpBodyParam
import com.eldevex.oxxo_core.quick_payments.model.BinLookUpResponse
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.coroutines2.CoroutineContextProvider
import app.lanrelix.data.FastPaymentsAliasUseCase
import app.lanrelix.data.LookUpBinUseCase
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class QuickPaymentViewModel @Inject constructor(
    private val binLookUpUseCase: LookUpBinUseCase,
    private val dbUseCase: FastPaymentsAliasUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider,
) : ViewModel() {

    private var activeJob: Job? = null

    private var saveJob: Job? = null

    /**
     * rootLiveData for local db transactions
     */
    private val qrAliasLiveData: MutableLiveData<UiModel<ApiError, QRAlias>> =
        MutableLiveData()

    /**
     * rootLiveData for look up bin request
     */
    private val binLookUpLiveData: MutableLiveData<UiModel<ApiError, BinLookUpResponse>> =
        MutableLiveData()

    /**
     * Method that validates if there is a call to make and then makes it
     *
     * @param qrAlias model to be insert in local db
     */
    fun saveQrAlias(qrAlias: QRAlias) {
        // Returns without saving while a previous save job is still active; the save job
        // is stored in saveJob, apart from the lookup job.
        if (saveJob?.isActive == true) return
        saveJob = launchSaveQrAlias(qrAlias)
    }

    /**
     * Makes call to local db use case and handles response
     *
     * @param qrAlias model to insert
     */
    fun launchSaveQrAlias(qrAlias: QRAlias) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            val response = dbUseCase.saveAlias(qrAlias)
            // saveAlias signals failure with -1L; any other value counts as success.
            if (response != -1L) {
                // The posted data is the alias passed in, not a row read back from the database.
                // postValue is used because this coroutine runs on the io context, not the main
                // one.
                qrAliasLiveData.postValue(emitUiState(showSuccess = Event(qrAlias)))
            } else {
                // A database failure is wrapped as a GENERIC ApiError with code "-1", so observers
                // handle it through the same errorEvent path as request errors.
                val apiError = ApiError(
                    StampsErrorMessage(
                        "-1",
                        "Something happened with DB",
                        null,
                        ErrorType.GENERIC
                    )
                )
                qrAliasLiveData.postValue(emitUiState(showServerError = Event(apiError)))
            }
        }

    /**
     * Delegate method that validates if there is a call to make and then makes it
     *
     * @param body look up bin object to make the request
     */
    fun lookUpBin(body: BinLookUpBodyParam) {
        if (activeJob?.isActive == true) return
        // The job is kept so that further calls are ignored until this lookup finishes.
        activeJob = launchBinLookUp(body)
    }

    /**
     * Make call to look up bin information and post the result, a network error or an error
     * in binLookUpLiveData
     *
     * @param body look up bin object to make the request
     */
    fun launchBinLookUp(body: BinLookUpBodyParam) =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            // Loading is emitted before the suspend call, and each later state replaces it.
            // Setting value directly relies on the main context.
            binLookUpLiveData.value = emitUiState(showProgress = true)
            when (val response = binLookUpUseCase.lookUpBin(body)) {
                is ApiResult.Success -> {
                    binLookUpLiveData.value = emitUiState(showSuccess = Event(response.value))
                }
                is ApiResult.Error -> {
                    with(response.exception) {
                        when (type) {
                            // GENERIC and CONNECTION errors go to networkErrorEvent; every other
                            // ErrorType goes to errorEvent.
                            ErrorType.GENERIC,
                            ErrorType.CONNECTION -> binLookUpLiveData.value =
                                emitUiState(showClientError = Event(this))
                            else -> binLookUpLiveData.value = emitUiState(showServerError = Event(this))
                        }
                    }
                }
            }
        }


    /**
     * Getter for binLookUpLiveData
     */
    fun getBinLookUpLiveData(): LiveData<UiModel<ApiError, BinLookUpResponse>> {
        return binLookUpLiveData
    }

    /**
     * Getter for qrAliasLiveData
     */
    fun getQrAliasLiveData(): LiveData<UiModel<ApiError, QRAlias>> {
        return qrAliasLiveData
    }

}
