/*
 * Drives an address screen: it loads and deletes addresses through use cases on an IO context and
 * publishes each outcome as a UI model on LiveData, which is written from the main context. Each
 * public load or delete call first emits a progress state and then launches a job whose result
 * becomes a success, client-error or server-error event. While a job of the same kind is still
 * active, a repeated call returns at once. Saving maps the given Address field by field into the
 * database Address type and hands it to the save use case.
 */
package addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.eldevex.oxxo_core.delivery.addresses.model.DeleteAddressResponse
import com.eldevex.oxxo_core.delivery.addresses.model.GetAddressResultModel
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.AddressUseCase
import usecase.DeleteAddressUseCase
import usecase.GetAddressUseCase
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.core.database.Address as IMAddress
import javax.inject.Inject

class AddressesViewModel @Inject constructor(
    private val addressUseCase: GetAddressUseCase,
    private val saveAddressUseCase: AddressUseCase,
    private val deleteAddressUseCase: DeleteAddressUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * These handles are only checked with isActive, so overlapping requests of the same kind are
     * dropped rather than queued.
     */
    private var loadJob: Job? = null
    private var deleteJob: Job? = null

    /**
     * Each emission replaces the whole model, so a later state clears flags from an earlier one,
     * such as showProgress = true, because its defaults are false and null.
     */
    private val getAddressState = MutableLiveData<GetAddressScreenUiModel>()
    private val deleteAddressState = MutableLiveData<DeleteAddressScreenUiModel>()

    fun deleteAddress(addressId: String) {
        // While a delete is running, another call returns without emitting anything, so the second
        // addressId is never sent to the use case.
        if (deleteJob?.isActive == true) return
        emitDeleteState(showProgress = true)
        deleteJob = launchDeleteAddress(addressId)
    }

    /**
     * The use case runs on the IO context, and every branch goes through emitDeleteState, which
     * switches to the main context before writing the LiveData value.
     */
    private fun launchDeleteAddress(addressId: String) = GlobalScope.launch(coroutineContext.getIoContext()) {
        val apiResponse = deleteAddressUseCase(addressId)
        when (apiResponse) {
            is ApiResult.Success -> {
                emitDeleteState(showSuccess = Event(apiResponse.value))
            }
            is ApiResult.Error -> {
                val error = apiResponse.exception
                // GENERIC and CONNECTION count as client errors and every other type counts as a
                // server error; for example, a CONNECTION error emits a model with showProgress
                // false and only showClientError set.
                when (error.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        emitDeleteState(showClientError = Event(error))
                    }
                    else -> {
                        emitDeleteState(showServerError = Event(error))
                    }
                }
            }
        }
    }

    /**
     * The caller passes one outcome and the other arguments keep their false or null defaults, so
     * each emitted model carries a single signal.
     */
    private fun emitDeleteState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<DeleteAddressResponse>? = null
    ) = GlobalScope.launch(coroutineContext.getMainContext()) {
        deleteAddressState.value = DeleteAddressScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    private fun emitGetAddressState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<AddressesResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.getMainContext()) {
        getAddressState.value = GetAddressScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    /**
     * The request does not use receiver; it is carried into the success model so the observer can
     * tell which caller asked, for example loadAddress(2) yields a success with receiver = 2.
     */
    private fun launchLoadAddress(receiver: Int) = GlobalScope.launch(coroutineContext.getIoContext()) {
        val apiResponse = addressUseCase()
        when (apiResponse) {
            is ApiResult.Success -> {
                emitGetAddressState(showSuccess = Event(AddressesResultUiModel(apiResponse.value, receiver)))
            }
            is ApiResult.Error -> {
                val error = apiResponse.exception
                when (error.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        emitGetAddressState(showClientError = Event(error))
                    }
                    else -> {
                        emitGetAddressState(showServerError = Event(error))
                    }
                }
            }
        }
    }

    /**
     * Without an argument, the success model carries receiver 0.
     */
    fun loadAddress(receiver: Int = 0) {
        if (loadJob?.isActive == true) return
        emitGetAddressState(showProgress = true)
        loadJob = launchLoadAddress(receiver)
    }

    /**
     * The mutable state is exposed as read-only LiveData, so only this class can write it.
     */
    fun getDeleteAddressState(): LiveData<DeleteAddressScreenUiModel> = deleteAddressState

    fun getGetAddressState(): LiveData<GetAddressScreenUiModel> = getAddressState

    /**
     * Saving emits no state and uses no context from the provider, and the returned Job is the
     * only way to follow it.
     */
    fun saveAddress(newAddress: Address) = GlobalScope.launch {
        saveAddressUseCase(IMAddress(
            addressId = newAddress.id,
            street = newAddress.street,
            lat = newAddress.lat,
            lng = newAddress.lng,
            alias = newAddress.alias,
            state = newAddress.state,
            zip = newAddress.zip,
            type = newAddress.type,
            country = newAddress.country,
            municipality = newAddress.municipality,
            neighborhood = newAddress.neighborhood,
            interior = newAddress.interior,
            exterior = newAddress.exterior,
            references = newAddress.references,
            coverageAreaId = newAddress.coverage_area_id,
            coverageAreaIdSuper = newAddress.coverage_area_id_super,
            storeGo = newAddress.store_go,
            storeSuper = newAddress.store_super,
            isJokrSuperHub = newAddress.isJokrSuperHub,
            isJokrGoHub = newAddress.isJokrGoHub,
        ))
    }

    /**
     * In every model this class emits, at most one of the three events is set, and in the progress
     * state all three are null.
     */
    data class GetAddressScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<AddressesResultUiModel>?
    )

    /**
     * Pairs the fetched result with the receiver passed to loadAddress.
     */
    data class AddressesResultUiModel(val response: GetAddressResultModel, val receiver: Int)

    data class DeleteAddressScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<DeleteAddressResponse>?
    )
}
