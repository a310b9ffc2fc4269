/*
 * Loads the dashboard features from the repository and exposes the results to the screen through
 * several LiveData streams, one per request type. Each public request method starts a coroutine
 * only when its previous job is not active, and keeps the Job so onCleared can cancel it. The
 * dashboard load stores the loyalty, delivery and parcel flags in session preferences, and a
 * DELIVERY feature also starts the order-types request. Every other loader maps its ApiResult the
 * same way: GENERIC and CONNECTION errors become client errors, and any other error type becomes a
 * server error.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.dashboard2.DashboardRepository
import errors.ApiError
import errors.ErrorType
import app.session.AppPreferences
import com.eldevex.oxxo_core.dashboard.model.BannersDashboardModelResponse
import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse
import com.eldevex.oxxo_core.dashboard.model.SuggestedSectionsResponse
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModelResponse
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The repository provides every fetch, session persists the availability flags between loads, and
 * coroutineContext supplies the io and main contexts used for launching.
 */
class DashboardViewModel2 @Inject constructor(
        private val dashboardUseCase: DashboardRepository,
        private val session: AppPreferences,
        val coroutineContext: CoroutineContextProvider

) : ViewModel() {

    /**
     * One job per request type. A request is skipped while its job is active, and all five are
     * cancelled in onCleared.
     */
    private var dashboardJob: Job? = null
    private var migrationJob: Job? = null
    private var orderTypesJob: Job? = null
    private var bannersJob: Job? = null
    private var suggestionsJob: Job? = null

    /**
     * Read-only view of uiState. Only emitDashboardUiState assigns to the backing field.
     */
    val uiStateLiveData: LiveData<DashboardScreenUiModel> get() = uiState

    /**
     * Both are only ever set to true here, never reset. premiaLoading has no getter in this class.
     */
    private val premiaLoading = MutableLiveData<Boolean>()
    private val premiaChanged = MutableLiveData<Boolean>()

    private val banners = MutableLiveData<UiModel<ApiError, BannersDashboardModelResponse>>()

    private val suggestedSections = MutableLiveData<UiModel<ApiError, SuggestedSectionsResponse>>()

    private val deliveryLoading = MutableLiveData<Boolean>()
    private val orderTypes = MutableLiveData<UiModel<ApiError, OrderTypeModelResponse>>()
    private val migration = MutableLiveData<UiModel<ApiError, MigrationModelResponse>>()


    /**
     * Exactly one of the three Event fields is set per emission, or none when only progress is
     * shown. Wrapping them in Event lets observers handle each outcome once.
     */
    data class DashboardScreenUiModel(
            val showProgress: Boolean,
            val showServerError: Event<ApiError>?,
            val showClientError: Event<ApiError>?,
            val showSuccess: Event<DashboardModelResponse>?
    )

    private val uiState = MutableLiveData<DashboardScreenUiModel>()

    /**
     * Returns at once while a dashboard load is running, so repeated calls never run two fetches
     * at the same time.
     */
    fun requestDashboard() {
        if (dashboardJob?.isActive == true) {
            return
        }

        dashboardJob = loadDashboardAsync()
    }

    /**
     * The loaders run in GlobalScope, which is not tied to this ViewModel. Cancelling the stored
     * jobs here is what stops them when the ViewModel is cleared.
     */
    override fun onCleared() {
        dashboardJob?.cancel()
        migrationJob?.cancel()
        orderTypesJob?.cancel()
        bannersJob?.cancel()
        suggestionsJob?.cancel()
        super.onCleared()
    }


    /**
     * Runs the fetch on the io context. Every UI update goes through emitDashboardUiState, which
     * hops to the main context, because LiveData.value must be set on the main thread.
     */
    private fun loadDashboardAsync() = GlobalScope.launch(coroutineContext.ioContext) {

        emitDashboardUiState(true)
        val result = dashboardUseCase.fetchDashboard()

        when (result) {

            is ApiResult.Success -> {
                // Each feature is checked by its type. For example, a LOYALTY entry with isEnable
                // false stores false, and a DELIVERY entry stores its flag.
                result.value.data.features.forEach {
                    if (it.type == "LOYALTY") {
                        setPremiaAvailable(it.isEnable)
                    } else if (it.type == "DELIVERY") {
                        // Triggered by the DELIVERY feature no matter what its isEnable value is.
                        // The request guard prevents a second order-types load while one is still
                        // running.
                        requestOrderTypes()
                        setDeliveryAvailable(it.isEnable)
                    }
                }

                // new_features may be null, and in that case the parcel flag is left as previously
                // stored.
                result.value.data.new_features?.forEach {
                    if (it.alias == "PARCEL") {
                        setParcelAvailable(it.isEnable)
                    }
                }

                // The success event is emitted only after all the session flags are written, so
                // observers reading session see the new values.
                emitDashboardUiState(showSuccess = Event(DashboardModelResponse(result.value.data, result.value.status)))
            }

            is ApiResult.Error -> {
                when (result.exception.errorType) {
                    ErrorType.GENERIC -> emitDashboardUiState(showClientError = Event(result.exception))
                    ErrorType.CONNECTION -> emitDashboardUiState(showClientError = Event(result.exception))
                    else -> emitDashboardUiState(showServerError = Event(result.exception))
                }
            }
        }
    }


    /**
     * Each call launches a separate main-context coroutine that replaces the whole state. Any
     * parameter left out is reset to its default, so showProgress becomes false on success or
     * error.
     */
    private fun emitDashboardUiState(
                            showProgress:Boolean = false,
                            showServerError: Event<ApiError>? = null,
                            showClientError: Event<ApiError>? = null,
                            showSuccess: Event<DashboardModelResponse>? = null)
            = GlobalScope.launch(coroutineContext.mainContext) {
        uiState.value = DashboardScreenUiModel(showProgress,showServerError,showClientError, showSuccess)
    }

    fun getPremiaChangedLiveData(): LiveData<Boolean> = premiaChanged

    /**
     * Compares the new flag with the stored one before overwriting it. Example: stored false,
     * incoming true, hasPremiaAvailability true leads to both loading and changed being signalled.
     * Stored true with incoming false signals only changed.
     */
    private fun setPremiaAvailable(isPremiaAvailable: Boolean) {
        val wasAvailable = session.isPremiaAvailable()
        if (isPremiaAvailable && session.hasPremiaAvailability() && wasAvailable.not()) {
            showPremiaLoading()
        }

        // This comparison must read wasAvailable before setPremiaAvailable below overwrites the
        // stored value.
        if (isPremiaAvailable != wasAvailable) {
            showPremiaChanged()
        }

        session.setPremiaAvailable(isPremiaAvailable)
    }

    /**
     * Launched on the main context because this is called from the io coroutine.
     */
    private fun showPremiaLoading() = GlobalScope.launch(coroutineContext.mainContext) {
        premiaLoading.value = true
    }


    private fun showPremiaChanged() = GlobalScope.launch(coroutineContext.mainContext) {
        premiaChanged.value = true
    }



    /**
     * Same rule as premia, but without a changed signal. Loading is shown only on a false-to-true
     * switch when hasDeliveryAvailability is true.
     */
    private fun setDeliveryAvailable(isDeliveryAvailable: Boolean) {
        val wasAvailable = session.isDeliveryAvailable()
        if (isDeliveryAvailable && session.hasDeliveryAvailability() && wasAvailable.not()) {
            showDeliveryLoading()
        }

        session.setDeliveryAvailable(isDeliveryAvailable)
    }

    /**
     * Stored without any comparison or LiveData signal.
     */
    private fun setParcelAvailable(isParcelAvailable: Boolean) {
        session.setParcelAvailable(isParcelAvailable)
    }

    fun getDeliveryLoadingLiveData(): LiveData<Boolean> = deliveryLoading

    private fun showDeliveryLoading() = GlobalScope.launch(coroutineContext.mainContext) {
        deliveryLoading.value = true
    }

    /**
     * Banners Request
     */
    fun requestBanners(cityID: String){
        // An active banners job makes this a no-op, even when cityID differs from the running
        // request.
        if(bannersJob?.isActive == true){
            return
        }

        bannersJob = loadBannersAsync(cityID)
    }

    /**
     * Unlike the dashboard load, this runs on the main context, so banners.value can be assigned
     * directly around the suspending fetch.
     */
    private fun loadBannersAsync(cityId: String) = GlobalScope.launch(coroutineContext.mainContext) {
        banners.value = emitUiState(true)

        // A first value built by emitUiState(true) is already set before this call suspends.
        when (val result = dashboardUseCase.fetchBanners(cityId)) {
            is ApiResult.Success -> {
                banners.value = emitUiState(showSuccess =  Event(result.value))
            }

            is ApiResult.Error -> {
                // GENERIC and CONNECTION errors go to showClientError, and any other error type
                // goes to showServerError.
                when (result.exception.errorType) {
                    ErrorType.GENERIC -> banners.value = emitUiState(showClientError = Event(result.exception))
                    ErrorType.CONNECTION -> banners.value = emitUiState(showClientError = Event(result.exception))
                    else -> banners.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    fun getBannersLiveData(): LiveData<UiModel<ApiError, BannersDashboardModelResponse>> = banners


    /**
     * Order Types request
     */

    fun requestOrderTypes() {
        // Also reached from the dashboard load when a DELIVERY feature appears, so this guard
        // covers both callers.
        if (orderTypesJob?.isActive == true) {
            return
        }

        orderTypesJob = loadOrderTypesAsync()
    }

    fun getOrderTypesLiveData(): LiveData<UiModel<ApiError, OrderTypeModelResponse>> = orderTypes


    /**
     * Runs on the main context and follows the same state and error mapping as the banners loader.
     */
    private fun loadOrderTypesAsync() = GlobalScope.launch(coroutineContext.mainContext) {
        orderTypes.value = emitUiState(true)

        when (val result = dashboardUseCase.fetchOrderTypes()) {
            is ApiResult.Success -> {
                orderTypes.value = emitUiState(showSuccess =  Event(result.value))
            }

            is ApiResult.Error -> {
                when (result.exception.errorType) {
                    ErrorType.GENERIC -> orderTypes.value = emitUiState(showClientError = Event(result.exception))
                    ErrorType.CONNECTION -> orderTypes.value = emitUiState(showClientError = Event(result.exception))
                    else -> orderTypes.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Suggestion Request
     */
    fun requestSuggestions(order: String = ""){
        // An active job makes this a no-op, even for a different order value.
        if(suggestionsJob?.isActive == true){
            return
        }

        suggestionsJob = loadSuggestionsAsync(order)
    }

    /**
     * order is passed to fetchSuggestedSections unchanged, including the default.
     */
    private fun loadSuggestionsAsync(order: String) = GlobalScope.launch(coroutineContext.mainContext) {
        suggestedSections.value = emitUiState(true)

        when(val result = dashboardUseCase.fetchSuggestedSections(order)) {
            is ApiResult.Success -> {
                suggestedSections.value = emitUiState(showSuccess =  Event(result.value))
            }

            is ApiResult.Error -> {
                when (result.exception.errorType) {
                    ErrorType.GENERIC -> suggestedSections.value = emitUiState(showClientError = Event(result.exception))
                    ErrorType.CONNECTION -> suggestedSections.value = emitUiState(showClientError = Event(result.exception))
                    else -> suggestedSections.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }


    fun getSuggestedSectionsLiveData(): LiveData<UiModel<ApiError, SuggestedSectionsResponse>> = suggestedSections


    /**
     * Like the other requests, this returns while a migration load is still active.
     */
    fun requestMigration() {
        if (migrationJob?.isActive == true) {
            return
        }

        migrationJob = loadMigrationAsync()
    }

    /**
     * Runs on the main context and maps errors the same way as the other loaders.
     */
    private fun loadMigrationAsync() = GlobalScope.launch(coroutineContext.mainContext) {
        migration.value = emitUiState(true)

        when (val result = dashboardUseCase.fetchMigrationDetails()) {
            is ApiResult.Success -> {
                migration.value = emitUiState(showSuccess =  Event(result.value))
            }

            is ApiResult.Error -> {
                when (result.exception.errorType) {
                    ErrorType.GENERIC -> migration.value = emitUiState(showClientError = Event(result.exception))
                    ErrorType.CONNECTION -> migration.value = emitUiState(showClientError = Event(result.exception))
                    else -> migration.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Read-only view of the migration state for observers.
     */
    fun getMigrationLiveData(): LiveData<UiModel<ApiError, MigrationModelResponse>> = migration

}
