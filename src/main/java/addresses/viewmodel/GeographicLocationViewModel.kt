/*
 * Turns a map coordinate into an address and exposes progress, error and success to the UI as a
 * single LiveData state. A fetch runs on the IO context and calls the use case, and each outcome
 * is posted by its own coroutine on the main context, replacing the whole state object. The stored
 * job stops a second fetch from starting while one is active.
 */
package addresses.viewmodel

import android.content.Context
import android.location.Address
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import com.google.android.gms.maps.model.LatLng
import com.lannenia.mioxxo.utils.Event
import usecases.GeographicLocationUseCase
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class GeographicLocationViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val geographicLocationUseCase: GeographicLocationUseCase,
) : ViewModel() {

    private val uiState = MutableLiveData<GeographicLocationUiModel>()
    private var fetchJob: Job? = null

    /**
     * Each call builds a complete state, so any field not passed takes its default; posting
     * success also clears progress and error.
     */
    fun postUiState(showProgress: Boolean = false,
                    showError: Event<IOException>? = null,
                    showSuccess: SuccessObject = SuccessObject(false, null)
    ) = GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        uiState.value = GeographicLocationUiModel(showProgress, showError, showSuccess)
    }

    // Skips the request while a previous fetch is still running.
    fun fetchAddressIfIdle(latLng: LatLng, context: Context, fromMyLocation: Boolean){
        // A finished or cancelled job counts as idle. A request that arrives while a fetch is busy
        // is dropped, not queued.
        if (fetchJob == null || fetchJob?.isActive == false) fetchJob = fetchAddress(latLng, context, fromMyLocation)
    }

    private fun fetchAddress(latLng: LatLng, context: Context, isMyLocation: Boolean) = GlobalScope.launch(coroutinesContextProvider.getIOContext()) {
        postUiState(showProgress = true)
        try {
            val address = geographicLocationUseCase.getAddress(latLng.latitude, latLng.longitude, context)
            postUiState(showSuccess = SuccessObject(isMyLocation, Event(address)))
        } catch (e: IOException) {
            postUiState(showError = Event(e))
        }
    }

    fun getUiState(): LiveData<GeographicLocationUiModel> = uiState

    data class GeographicLocationUiModel(
        val showProgress: Boolean,
        val showError: Event<IOException>?,
        val showSuccess: SuccessObject
    )

    /**
     * isMyLocation carries the caller's fromMyLocation flag through to the UI.
     */
    data class SuccessObject(val isMyLocation: Boolean, val event: Event<Address>?)
}
