package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import app.coroutines2.CoroutineContextProvider
import app.lanrelix.data.FastPaymentsAliasUseCase
import app.lanrelix.data.FetchQrImageUseCase
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class AliasViewModel @Inject constructor(
    private val aliasUseCase: FetchQrImageUseCase,
    private val localUseCase: FastPaymentsAliasUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider,
) : ViewModel() {

    private var activeJob: Job? = null

    /**
     * rootLiveData for rest request
     */
    private val responseLiveData: MutableLiveData<UiModel<ApiError, ResponseBody>> =
        MutableLiveData()

    /**
     * rootLiveData for local db transactions
     */
    private val rowCountLiveData: MutableLiveData<UiModel<ApiError, Int>> = MutableLiveData()

    /**
     * Method that validates if there is a call to make and then makes it
     *
     * @param alias to search in local db
     */
    fun deleteQrAlias(alias: String) {
        // Returns while the fetch job held in activeJob is active; the count job is not stored, so
        // counts don't block each other.
        if (activeJob?.isActive == true) return
        launchCountLocalAlias(alias)
    }

    /**
     * Validates if there is a call to make to get image from rest service
     *
     * @param id of image
     */
    fun deleteAlias(id: String) {
        if (activeJob?.isActive == true) return
        // Stored so that repeated fetches are dropped until this one completes.
        activeJob = launchFetchAlias(id)
    }

    /**
     * Fetches image from rest service
     *
     * @param id of image
     */
    fun launchFetchAlias(id: String) =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            // Loading is emitted before the download, and the result replaces it. Setting value
            // directly relies on the main context.
            responseLiveData.value = emitUiState(showProgress = true)
            when (val response = aliasUseCase.downloadQrImage(id)) {
                is ApiResult.Success -> {
                    responseLiveData.value = emitUiState(showSuccess = Event(response.value))
                }
                is ApiResult.Error -> {
                    with(response.exception) {
                        when (type) {
                            // GENERIC and CONNECTION errors become networkErrorEvent; all other
                            // types become errorEvent.
                            ErrorType.GENERIC,
                            ErrorType.CONNECTION -> responseLiveData.value =
                                emitUiState(showClientError = Event(this))
                            else -> responseLiveData.value =
                                emitUiState(showServerError = Event(this))
                        }
                    }
                }
            }
        }

    /**
     * Count rows in local database for given alias and return result in rowCountLiveData
     *
     * @param alias to search
     */
    fun launchCountLocalAlias(alias: String) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            val response = localUseCase.getAliasCount(alias)
            // A count of zero is reported as an error with code "-1", the same shape used for a
            // database failure; any nonzero count is posted as data.
            if (response == 0) {
                val apiError = ApiError(
                    StampsErrorMessage(
                        "-1",
                        "Something happened with DB",
                        null,
                        ErrorType.GENERIC
                    )
                )
                // postValue is required here because this coroutine runs on the io context.
                rowCountLiveData.postValue(emitUiState(showServerError = Event(apiError)))
            } else {
                rowCountLiveData.postValue(emitUiState(showSuccess = Event(response)))
            }
        }

    /**
     * Getter for rowCountLiveData
     */
    fun getRowCountLiveData(): LiveData<UiModel<ApiError, Int>> = rowCountLiveData

    /**
     * Getter for responseLiveData
     */
    fun getResponseLiveData(): LiveData<UiModel<ApiError, ResponseBody>> = responseLiveData

}
