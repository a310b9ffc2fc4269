/*
 * Drives a payments screen by loading top-ups, service payments and a banner through two use
 * cases, and publishes each outcome on its own LiveData. The request methods first post a progress
 * state, then start a load on the IO context, and the emit functions hand the result back on the
 * main context. GENERIC and CONNECTION errors become client errors, and every other error type
 * becomes a server error. Top-up loads and banner fetches share one job slot, so while one of them
 * is active the other cannot start. onCleared cancels both slots.
 */
package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.payments.usecase.ServicesUseCase
import app.payments.usecase.TopUpsUseCase
import com.eldevex.oxxo_core.payments.model.BannerTaeModelResponse
import com.eldevex.oxxo_core.payments.model.Payment
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Top-ups, service payments and the banner each publish through their own LiveData.
 */
class PaymentsViewModel @Inject constructor(
    private val topUpsUseCase: TopUpsUseCase,
    private val servicesUseCase: ServicesUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {
    /**
     * Holds either a top-ups load or a banner fetch, because requestTopUps and loadBanner both
     * check this slot and overwrite it.
     */
    private var topUpsJob: Job? = null
    private var paymentsJob: Job? = null
    private val paymentsState = MutableLiveData<PaymentsScreenUiModel>()
    private val topUpsState =  MutableLiveData<PaymentsScreenUiModel>()
    private val bannerState = MutableLiveData<UiModel<ApiError, BannerTaeModelResponse>>()

    companion object {
        // requestTopUps passes this page size to the use case in place of its own argument.
        private const val PAGE_SIZE = 100
    }

    /**
     * In every state emitted here only one field is set: showProgress is true for a progress
     * state, and exactly one Event is non-null for a result.
     */
    data class PaymentsScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<PaymentsScreenResultUiModel>?
    )

    data class PaymentsScreenResultUiModel(
        val payments: List<Payment>,
        val totalItems: Int,
        val banner: String
    )

    /**
     * The value is set on the main context because loadTopUps calls this from the IO context. Each
     * call replaces the whole state, so any argument left out falls back to false or null. For
     * example, a success emit also clears showProgress.
     */
    fun emitTopUpsState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<PaymentsScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        topUpsState.value = PaymentsScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    fun emitPaymentsState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<PaymentsScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        paymentsState.value = PaymentsScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    fun getPaymentsLiveData(): LiveData<PaymentsScreenUiModel> = paymentsState
    fun getTopUpsLiveData(): LiveData<PaymentsScreenUiModel> = topUpsState
    fun getBannerLiveData(): LiveData<UiModel<ApiError, BannerTaeModelResponse>> = bannerState

    /**
     * Returns the launched Job so requestTopUps can store it. On success, the payments, total and
     * banner from the response are copied into one result model.
     */
    fun loadTopUps(pageSize: Int) = GlobalScope.launch(coroutineContext.ioContext) {
        when (val response = topUpsUseCase.loadTopUps(pageSize)) {
            is ApiResult.Success -> {
                emitTopUpsState(
                    showSuccess = Event(
                        PaymentsScreenResultUiModel(
                            response.value.payments,
                            response.value.total,
                            response.value.banner
                        )
                    )
                )

            }
            is ApiResult.Error -> {
                // A CONNECTION error, for example, arrives as showClientError with showProgress
                // false, which ends the progress indicator.
                when (response.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> emitTopUpsState(
                        showClientError = Event(
                            response.exception
                        )
                    )
                    else -> emitTopUpsState(showServerError = Event(response.exception))
                }
            }
        }
    }

    /**
     * Mirrors loadTopUps but uses servicesUseCase and paymentsState. Here the caller's pageSize
     * reaches the use case unchanged.
     */
    fun loadPayments(pageSize: Int) = GlobalScope.launch(coroutineContext.ioContext) {
        when (val response = servicesUseCase.loadServicePayments(pageSize)) {
            is ApiResult.Success -> {
                emitPaymentsState(
                    showSuccess = Event(
                        PaymentsScreenResultUiModel(
                            response.value.payments,
                            response.value.total,
                            response.value.banner
                        )
                    )
                )
            }
            is ApiResult.Error -> {
                when (response.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> emitPaymentsState(
                        showClientError = Event(response.exception)
                    )
                    else -> emitPaymentsState(showServerError = Event(response.exception))
                }
            }
        }
    }

    /**
     * Runs entirely on the main context, so bannerState.value is set directly without an emit
     * helper. The states are built with the shared emitUiState helper rather than
     * PaymentsScreenUiModel.
     */
    fun fetchBanner(cityId: String) =
        GlobalScope.launch(coroutineContext.mainContext) {
            bannerState.value = emitUiState(showProgress = true)
            when (val response = topUpsUseCase.getBannerTae(cityId)) {
                is ApiResult.Success -> {
                    bannerState.value = emitUiState(showSuccess = Event(response.value))
                }
                is ApiResult.Error -> {
                    // Banner errors stay on the banner state, so they leave the top-ups result shown.
                    when (response.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            bannerState.value = emitUiState(showClientError = Event(response.exception))
                        else -> bannerState.value = emitUiState(showServerError = Event(response.exception))
                    }
                }
            }
        }

    /**
     * If the previous load is still active, the request is dropped and no second progress state
     * appears. Two quick calls therefore give one load. The default of 6 never reaches the use
     * case.
     */
    fun requestTopUps(pageSize: Int = 6) {
        if (topUpsJob?.isActive == true) return
        emitTopUpsState(showProgress = true)
        // Top-ups are always loaded as a full page, whatever size is requested.
        topUpsJob = loadTopUps(PAGE_SIZE)
    }

    fun requestPayments(pageSize: Int = 6) {
        if (paymentsJob?.isActive == true) return
        emitPaymentsState(showProgress = true)
        // Unlike top-ups, the requested size is passed through, so the default call loads 6
        // payments.
        paymentsJob = loadPayments(pageSize)
    }

    /**
     * Does nothing while a top-ups load or an earlier banner fetch is still active, because both
     * use topUpsJob.
     */
    fun loadBanner(cityId: String) {
        if (topUpsJob?.isActive == true) return
        topUpsJob = fetchBanner(cityId)
    }

    /**
     * Cancels whichever load or banner fetch is still running before the ViewModel is destroyed.
     */
    override fun onCleared() {
        topUpsJob?.cancel()
        paymentsJob?.cancel()
        super.onCleared()
    }
}
