/*
 * Runs a barcode participation request and a device-registration analytics event, and publishes
 * the outcome as one UI state object. Both public entry points share currentJob, so while either
 * coroutine is active a second request of either kind is dropped. Participation runs on the IO
 * context: it posts a progress state, calls the service, and on success sets the Leanplum
 * identity, tracks a login event and posts one of three outcome states. On error it posts a server
 * or client error instead. All state writes go through launchUiUpdate on the main context.
 */
package app.di.factory

import app.analytics2.AnalyticsInteractor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import com.eldevex.oxxo_core.analytics.model.AnalyticalModel
import com.leanplum.Leanplum
import com.lannenia.mioxxo.utils.DeviceModelInfo
import com.lannenia.mioxxo.utils.Event
import app.coroutines2.CoroutineContextProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import participation.service.ParticipationService
import javax.inject.Inject

class ParticipationViewModel @Inject constructor(val participateUseCase: ParticipationService,
                             private val analyticalUseCase: AnalyticsInteractor,
                             private val coroutineContext: CoroutineContextProvider) : ViewModel() {

    // Shared by participation and device registration; a new request is ignored while it is active.
    private var currentJob: Job? = null
    private val notificationsEnableKey = "remoteNotificationsEnable"
    private val _uiState = MutableLiveData<ParticipationUiModel>()
    val uiState: LiveData<ParticipationUiModel>
        get() = _uiState

    fun participateWithBarcode(barcodeNumber: String) {
        // A null or finished job lets a new request start; an active one makes this call return
        // without launching anything.
        currentJob?.run { if (isActive) return }
        currentJob = launchParticipation(barcodeNumber)
    }

    private fun launchParticipation(barcodeNumber: String): Job = GlobalScope.launch(coroutineContext.ioContext) {
        showProgress()
        val result = participateUseCase.loadParticipation(barcodeNumber)
        when (result) {
            is ApiResult.Success -> {
                val hasApp = result.value.loyaltyIdentity
                setLeanplumUserId(result.value.loyaltyMarketingId)
                val hayContrasena = result.value.hasPassword
                val hayCelular = result.value.hasPhoneNumber
                val info = AnalyticalModel( "Login", "es-mx", "4.0.1", result.value.loyaltyMarketingId, DeviceModelInfo.osVersion, "Android", result.value.loyaltyIdentity);
                analyticalUseCase.track(info);
                // Outcome choice: password and phone gives a registered result carrying
                // loyaltyIdentity; phone without password gives anonymous with migrated true; no
                // phone gives anonymous with migrated false whatever hasPassword is, e.g.
                // hasPassword true and hasPhoneNumber false lands in the else branch.
                if (hayContrasena && hayCelular) {
                    launchUiUpdate(showProgress = false, showSuccess = Event(ParticipationViewModel.RegisteredParticipationResultUiModel(hasApp)))
                }else if((hayCelular) && (!hayContrasena)){
                    launchUiUpdate(false, null, null, null, Event(ParticipationViewModel.RegisteredAnonymousResultUiModel(true)))                }
                else {
                    launchUiUpdate(false, null, null, null, Event(ParticipationViewModel.RegisteredAnonymousResultUiModel(false)))
                }
            }
            is ApiResult.Error -> {
                // Only the code medium_activation_error is shown as a server error with the login
                // button enabled; every other code is a client error with the button left
                // disabled.
                when (result.exception.code()) {
                    "medium_activation_error" ->
                        launchUiUpdate(showServerError = Event(result.exception), enableLoginButton = true)
                    else -> launchUiUpdate(showClientError = Event(result.exception))
                }
            }
        }
    }
    /**
     * Sends only an analytics event with a fixed id and no identity; it posts no UI state, so no
     * progress is shown.
     */
    private fun  launchDeviceRegistration(): Job = GlobalScope.launch(coroutineContext.ioContext) {
        val info = AnalyticalModel( "DeviceRegistration", "es-mx", "4.0.1", "android_id", DeviceModelInfo.osVersion, "Android", null);
        analyticalUseCase.track(info);
    }

    /**
     * Points Leanplum at the marketing id, sets the notifications attribute to true for that user,
     * then forces a content refresh.
     */
    private fun setLeanplumUserId(marketinId: String) {
        val registerMap: Map<String, Boolean> = mapOf(
                notificationsEnableKey to true)
        Leanplum.setUserId(marketinId)
        Leanplum.setUserAttributes(marketinId, registerMap)
        Leanplum.forceContentUpdate()
    }


    private fun showProgress() {
        launchUiUpdate(showProgress = true)
    }

    /**
     * Each call replaces the whole model, so any field not passed falls back to false or null; for
     * example, the result state posted after showProgress clears the progress flag.
     */
    fun launchUiUpdate(showProgress: Boolean = false,
                               showServerError: Event<ApiError>? = null,
                               showClientError: Event<ApiError>? = null,
                               showSuccess: Event<ParticipationViewModel.RegisteredParticipationResultUiModel>? = null,
                               showAnonymousResultUiModel: Event<ParticipationViewModel.RegisteredAnonymousResultUiModel>? = null,enableLoginButton: Boolean = false
                               ): Job =
            GlobalScope.launch(coroutineContext.mainContext) {
                // LiveData.value may only be set on the main thread, which is why this runs on
                // mainContext rather than the IO context.
                _uiState.value = ParticipationUiModel(showProgress, showServerError, showClientError, showSuccess,showAnonymousResultUiModel,enableLoginButton)
            }


    fun  registerDevice(){
        currentJob?.run { if (isActive) return }
        currentJob = launchDeviceRegistration()
    }

    /**
     * Single state snapshot for the screen; each shown update sets at most one of the Event
     * fields.
     */
    data class ParticipationUiModel(val showProgress: Boolean,
                                    val showServerError: Event<ApiError>?,
                                    val showClientError: Event<ApiError>?,
                                    val showSuccess: Event<ParticipationViewModel.RegisteredParticipationResultUiModel>?,
                                    val showAnonymousResultUiModel: Event<ParticipationViewModel.RegisteredAnonymousResultUiModel>?,
                                    val enableLoginButton: Boolean)

    data class RegisteredParticipationResultUiModel(val identityId: String)

    data class RegisteredAnonymousResultUiModel(val migrated: Boolean)

}
