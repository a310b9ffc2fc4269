/*
 * Loads the user's profile on the IO context and publishes each outcome as one LiveData state.
 * refreshUserProfile starts a load unless one is already active, while fetchUserProfile calls the
 * fetcher. On success, fetchUserProfile reports demographics and location to the tracker and
 * passes the profile to ConfigCatManager. Every outcome goes through updateUiState, which rebuilds
 * the whole state on the main context.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.EventTracker
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.profile.usecase.UserProfileFetcher
import app.session.AppPreferences
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.profile.model.UserProfileModel
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class UserProfileViewModel @Inject constructor(
    private val userProfileUseCase: UserProfileFetcher,
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val stampsSession: AppPreferences,
    private val oxxolytics: EventTracker,
    private val configCatManager: ConfigCatManager
) : ViewModel() {

    /**
     * Set only by refreshUserProfile, so its guard sees only loads started there, not direct calls
     * to fetchUserProfile.
     */
    private var loadJob: Job? = null
    private val emitUiState = MutableLiveData<UserProfileScreenUiModel>()
    val uiState: LiveData<UserProfileScreenUiModel>
        get() = emitUiState

    /**
     * Each call replaces the whole state: updateUiState(showSuccess = x) gives showProgress false
     * and both error fields null, which hides the spinner and clears an earlier error.
     */
    fun updateUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<UserProfileScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutinesContextProvider.mainContext) {
        UserProfileScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        ).apply {
            // LiveData.value may only be set on the main thread, which is why this coroutine runs
            // on the main context.
            emitUiState.value = this
        }
    }

    fun refreshUserProfile() {
        // A load that is still running is not started again
        if (loadJob?.isActive == true) return
        // Shown before launching so the spinner appears without waiting for the IO coroutine to
        // start.
        updateUiState(showProgress = true)
        loadJob = fetchUserProfile()
    }

    fun fetchUserProfile() = GlobalScope.launch(coroutinesContextProvider.ioContext) {
        updateUiState(showProgress = true)

        val result = userProfileUseCase.fetchUserProfile()
        when (result) {
            is ApiResult.Success -> {
                // A success whose payload has null data is shown as a server error with a default
                // message.
                if (result.value?.data != null) {
                    // Missing profile fields fall back to empty strings, and the birthday falls
                    // back to a fixed default.
                    oxxolytics.setDemographics(
                        dateOfBirthData = result.value?.data?.profile?.birthday ?: "2010-10-10",
                        gender = result.value?.data?.profile?.gender ?: "",
                        occupation = result.value?.data?.profile?.occupation ?: "",
                    )
                    // Sent only when the profile has a location, keyed by the session's marketing
                    // id.
                    result.value?.data?.profile?.location?.let {
                        oxxolytics.setUserLocation(
                            userId = stampsSession.marketingId , zone =  it.zone_id, region = it.region_id, plaza = it.place_id
                        )
                    }
                    configCatManager.setUserProfile(result.value.data.profile)
                    updateUiState(showSuccess = Event( UserProfileScreenResultUiModel(result.value!!)))
                } else {
                    updateUiState(showServerError = Event(ApiError(StampsErrorMessage())))
                }
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION map to client errors; any other type maps to a server
                // error.
                when (result.exception.type) {
                    ErrorType.GENERIC -> updateUiState(showClientError = Event(result.exception))
                    ErrorType.CONNECTION -> updateUiState(showClientError = Event(result.exception))
                    else -> updateUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    data class UserProfileScreenResultUiModel(
        val userProfile: UserProfileModel
    )

    data class UserProfileScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<UserProfileScreenResultUiModel>?
    )
}
