/*
 * Drives an add-address screen by turning one save request into a sequence of screen states.
 * saveAddress posts a progress state and starts addAddress on the IO context, which picks a use
 * case by the address feature and maps its ApiResult to a success, client-error or server-error
 * state. Every update goes through updateUiState, which builds a complete AddressScreenUiModel and
 * sets it on the main context, so any flag not passed resets to false or null. Results and errors
 * are wrapped in Event for the observer of getUiState.
 */
package addresses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.addresses.model.AddressResponse
import com.lannenia.mioxxo.utils.Event
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecases.AddEcommerceAddressUseCase
import usecases.AddressUseCase
import javax.inject.Inject

class AddressViewModel @Inject constructor(
    private val addressUseCase: AddressUseCase,
    private val addEcommerceAddressUseCase: AddEcommerceAddressUseCase,
    private val coroutineContext: CoroutineContextProvider,
) : ViewModel() {

    /**
     * Job of the latest addAddress call; saveAddress reads it to refuse a new save while one is
     * still running.
     */
    private var currentJob: Job? = null

    data class AddressScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<AddAddressResultUiModel>?,
    )

    data class AddAddressResultUiModel(
        val result: AddressResponse,
    )

    private val uiState = MutableLiveData<AddressScreenUiModel>()
    fun getUiState() = uiState as LiveData<AddressScreenUiModel>

    /**
     * Sets uiState from a coroutine on the main context, since LiveData.value may only be assigned
     * on the main thread; the result posted from addAddress therefore clears showProgress.
     */
    fun updateUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<AddAddressResultUiModel>? = null,
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        val uiModel = AddressScreenUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess,
        )
        uiState.value = uiModel
    }

    fun addAddress(address: Address): Job {
        return GlobalScope.launch(coroutineContext.ioContext) {
            // Any feature value other than exactly "ecommerce" goes to the general addressUseCase.
            val result = if (address.feature != "ecommerce") {
                addressUseCase.execute(address)
            } else {
                addEcommerceAddressUseCase.execute(address)
            }
            if (result is ApiResult.Success) {
                updateUiState(showSuccess = Event(AddAddressResultUiModel(result.value)))
            } else if (result is ApiResult.Error) {
                // GENERIC and CONNECTION errors become client errors; every other error type
                // becomes a server error.
                when (result.exception.type) {
                    ErrorType.GENERIC,
                    ErrorType.CONNECTION,
                    -> updateUiState(
                        showClientError = Event(result.exception),
                    )
                    else -> updateUiState(
                        showServerError = Event(result.exception),
                    )
                }
            }
        }
    }

    fun saveAddress(address: Address) {
        // A repeated save while the previous job is active is dropped without any UI update.
        if (currentJob?.isActive == true) return
        updateUiState(showProgress = true)
        currentJob = addAddress(address)
    }
}
