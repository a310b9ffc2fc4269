/*
 * Passes a chosen address to observers: selectAddress starts a coroutine on the IO context, and
 * that coroutine launches a second one on the main context to set the LiveData. LiveData.value may
 * only be assigned on the main thread, which is why this hop is needed. On this path showProgress
 * is always false.
 */
package addresses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.core.database.Address
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class AddressViewModel2 @Inject constructor(private val coroutinesContextProvider: CoroutineContextProvider) :
    ViewModel() {

    private var uiState = MutableLiveData<UiModel>()

    /**
     * Exposed as read-only LiveData so that only this class writes the state.
     */
    fun getUiState(): LiveData<UiModel> = uiState

    fun selectAddress(address: Address) {
        launchAddressSelection(address)
    }

    private fun launchAddressSelection(address: Address) =
        GlobalScope.launch(coroutinesContextProvider.getIoContext()) {
            emitAddressState(address = address)
        }

    private fun emitAddressState(
        showProgress: Boolean = false,
        address: Address
    ) = GlobalScope.launch(
        coroutinesContextProvider.getMainContext()
    ) {
        uiState.value =
            UiModel(
                showProgress = showProgress, showSuccess = address
            )
    }

    data class UiModel(val showProgress: Boolean, val showSuccess: Address)
}
