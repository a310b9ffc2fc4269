/*
 * Fetches coupon data through CouponsService and publishes each screen's state through LiveData.
 * Each public entry point checks that operation's own Job and returns early while it is still
 * active. It then launches a GlobalScope coroutine for the service call and maps the ApiResult to
 * a success, client-error or server-error model. The coupon list, available, incentive and
 * validation flows call the service on the io context and post state through emit helpers that
 * switch to the ui context. applyCoupon differs: it runs entirely on the ui context and writes a
 * generic UiModel built by emitUiState.
 */
package app.coupons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.coupons.model.Coupon
import com.eldevex.oxxo_core.coupons.model.CouponAvailable
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableBodyParam
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.coupons.model.ProductsByCouponResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import coupons.service.CouponsService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The service and dispatcher provider are injected; every coroutine here is started in GlobalScope
 * with one of the provider's contexts, so no coroutine is launched in a ViewModel-bound scope.
 */
class CouponsViewModel @Inject constructor(
    val couponsUseCase: CouponsService,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Each screen model carries one active signal at a time, because every emit builds a fresh
     * instance with all other fields at their defaults; emitting a success therefore also clears
     * showProgress.
     */
    data class CouponsScreenUiModel(
        val showProgress: Boolean = false,
        val showServerError: Event<ApiError>? = null,
        val showClientError: Event<ApiError>? = null,
        val showSuccess: Event<CouponsScreenResultUiModel>? = null
    )

    data class CouponsScreenResultUiModel(
        val coupons:  List<Coupon>
    )

    data class CouponsAvailablesScreenUiModel(
        val showProgress: Boolean = false,
        val showServerError: Event<ApiError>? = null,
        val showClientError: Event<ApiError>? = null,
        val showSuccess: Event<CouponsAvailabesScreenResultUiModel>? = null
    )

    data class CouponsAvailabesScreenResultUiModel(
        val coupons:  List<CouponAvailable>
    )

    data class IncentiveCouponScreenUiModel(
        val showProgress: Boolean = false,
        val showServerError: Event<ApiError>? = null,
        val showClientError: Event<ApiError>? = null,
        val showSuccess: Event<IncentiveCouponScreenResultUiModel>? = null
    )

    data class IncentiveCouponScreenResultUiModel(
        val coupons:  List<CouponAvailable>
    )

    data class ApplyCouponScreenUiModel(
        val showProgress: Boolean = false,
        val showServerError: Event<ApiError>? = null,
        val showClientError: Event<ApiError>? = null,
        val showSuccess: Event<ApplyCouponResultUiModel>? = null
    )

    data class ApplyCouponResultUiModel(
        val couponDiscount: Int
    )

    /**
     * One Job per operation lets different operations run at the same time, while a repeat call of
     * the same operation is dropped until its Job completes.
     */
    private var searchJob: Job? = null

    private var validateJob: Job? = null

    private var applyJob: Job? = null

    private var availablesJob: Job? = null

    private var incentiveJob: Job? = null

    /**
     * Mutable holders stay private and are exposed read-only through the matching getters below,
     * so only this class can write screen state.
     */
    private val couponsScreenState = MutableLiveData<CouponsScreenUiModel>()

    private val availablesScreenState = MutableLiveData<CouponsAvailablesScreenUiModel>()

    private val incentiveScreenState = MutableLiveData<IncentiveCouponScreenUiModel>()

    private val applyScreenState = MutableLiveData<ApplyCouponScreenUiModel>()

    /**
     * Unlike the other screens, this state uses the shared UiModel type filled in by emitUiState,
     * not a screen-specific data class.
     */
    private val productsByCouponScreenState = MutableLiveData<UiModel<ApiError,ProductsByCouponResponse>>()

    val couponsState: LiveData<CouponsScreenUiModel> get() = couponsScreenState

    val availablesState: LiveData<CouponsAvailablesScreenUiModel> get() = availablesScreenState

    val incentiveState: LiveData<IncentiveCouponScreenUiModel> get() = incentiveScreenState

    val applyState: LiveData<ApplyCouponScreenUiModel> get() = applyScreenState

    val productsByCouponState: LiveData<UiModel<ApiError,ProductsByCouponResponse>> get() = productsByCouponScreenState


    /**
     * No progress is emitted here, because launchApplyCoupon sets the progress state itself as its
     * first step.
     */
    fun applyCoupon(couponDeepId: String, coverageAreaId: String) {
        if (applyJob?.isActive == true) return
        applyJob = launchApplyCoupon(couponDeepId, coverageAreaId)
    }

    fun launchApplyCoupon(couponDeepId: String, coverageAreaId: String): Job {
        // Launched on the ui context, so LiveData.value can be assigned directly without going
        // through an emit helper; the service call also runs inside this ui coroutine.
        return GlobalScope.launch(coroutineContext.ui) {
            productsByCouponScreenState.value = emitUiState(showProgress = true)
            when (val response = couponsUseCase.getProductsByCoupon(couponDeepId, coverageAreaId)) {
                is ApiResult.Success -> {
                    productsByCouponScreenState.value = emitUiState(showSuccess = Event(response.value))
                }
                is ApiResult.Error -> {
                    val exceptionToPass = response.exception
                    // GENERIC and CONNECTION errors count as client errors; any other errorType,
                    // including ones added later, falls to the server-error branch.
                    when(exceptionToPass.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            productsByCouponScreenState.value = emitUiState(showClientError = Event(exceptionToPass))
                        }
                        else -> {
                            productsByCouponScreenState.value = emitUiState(showServerError = Event(exceptionToPass))
                        }
                    }
                }
            }
        }
    }

    fun validateCoupon(couponValidation: CouponValidationRequest) {
        if (validateJob?.isActive == true) return
        // Progress is requested before the work starts, but emitApplyCouponState only launches a
        // ui coroutine, so the value is set when that coroutine runs, not at this call.
        emitApplyCouponState(showProgress = true)
        validateJob = launchValidateCoupon(couponValidation)
    }

    fun launchValidateCoupon(couponValidation: CouponValidationRequest): Job {
        // Runs on the io context, so every result goes back through emitApplyCouponState instead
        // of assigning LiveData.value from this thread.
        return GlobalScope.launch(coroutineContext.io) {
            when (val response = couponsUseCase.validateCoupon(couponValidation)) {
                is ApiResult.Success -> {
                    val discounts = response.value.data.discounts
                    // Prefer the amount discount, then the service fee, then the delivery fee
                    val amount: Int? =
                        when {
                            // The first strictly positive value wins. For example, amount 0 and
                            // serviceFee 15 gives 15. With amount and serviceFee both null and
                            // deliveryFee 30, the result is 30. deliveryFee is taken as is, so if
                            // all three are 0 the result is 0 and is still reported as a success.
                            // The repeated !! is needed because Kotlin cannot smart-cast these
                            // properties after the null check.
                            discounts.amount != null && discounts.amount!! > 0 -> {
                                discounts.amount!!
                            }
                            discounts.serviceFee != null && discounts.serviceFee!! > 0 -> {
                                discounts.serviceFee!!
                            }
                            else -> {
                                discounts.deliveryFee
                            }
                        }

                    // A null result happens only when amount and serviceFee are null or not
                    // positive and deliveryFee is null; that case is shown as a server error
                    // carrying a default StampsErrorMessage.
                    if (amount != null) {
                        emitApplyCouponState(
                            showSuccess = Event(ApplyCouponResultUiModel(amount)))
                    } else {
                        emitApplyCouponState(
                            showServerError = Event(ApiError(errorMessage = StampsErrorMessage())))
                    }
                }
                is ApiResult.Error -> {
                    val exceptionToPass = response.exception
                    when (exceptionToPass.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            emitApplyCouponState(showClientError = Event(exceptionToPass))
                        }
                        else -> {
                            emitApplyCouponState(showServerError = Event(exceptionToPass))
                        }
                    }
                }
            }
        }
    }

    /**
     * All four emit helpers share this shape. Each call starts its own ui coroutine that replaces
     * the whole screen model, and callers ignore the Job that is returned.
     */
    private fun emitApplyCouponState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<ApplyCouponResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.ui) {
        applyScreenState.value =
            ApplyCouponScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    private fun emitAvailableCouponsState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<CouponsAvailabesScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.ui) {
        availablesScreenState.value =
            CouponsAvailablesScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    private fun emitCouponsListState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<CouponsScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.ui) {
        couponsScreenState.value =
            CouponsScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    private fun emitIncentiveCouponState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<IncentiveCouponScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.ui) {
        incentiveScreenState.value =
            IncentiveCouponScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    /**
     * The nearbyUserId argument is passed to the service as its filter parameter. On success, only
     * data.coupons is kept for the screen, and errors are split by the same GENERIC/CONNECTION
     * rule.
     */
    fun launchLoadCoupons(nearbyUserId: String, coverageId: String): Job {
        return GlobalScope.launch(coroutineContext.io) {
            when (val response =
                couponsUseCase.getCoupons(
                    filter = nearbyUserId,
                    coverageAreaId = coverageId
                )
            ) {
                is ApiResult.Success -> {
                    emitCouponsListState(
                        showSuccess = Event(CouponsScreenResultUiModel(response.value.data.coupons))
                    )
                }
                is ApiResult.Error -> {
                    val exceptionToPass = response.exception
                    when (exceptionToPass.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            emitCouponsListState(showClientError = Event(exceptionToPass))
                        }
                        else -> {
                            emitCouponsListState(showServerError = Event(exceptionToPass))
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the same io-then-emit pattern as launchLoadCoupons. The coverage area,
     * recommended_delivery flag and body params are forwarded unchanged, and only data.coupons
     * from the response reaches the screen model.
     */
    fun launchLoadAvailableCoupons(coverageAreaId: String, recommended_delivery: Boolean, params: CouponsAvailableBodyParam): Job {
        return GlobalScope.launch(coroutineContext.io) {
            when (val response =
                couponsUseCase.getAvailableCoupons(
                    coverageAreaId = coverageAreaId,
                    recommended_delivery = recommended_delivery,
                    params = params
                )
            ) {
                is ApiResult.Success -> {
                    emitAvailableCouponsState(
                        showSuccess = Event(CouponsAvailabesScreenResultUiModel(response.value.data.coupons))
                    )
                }
                is ApiResult.Error -> {
                    val exceptionToPass = response.exception
                    when (exceptionToPass.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            emitAvailableCouponsState(showClientError = Event(exceptionToPass))
                        }
                        else -> {
                            emitAvailableCouponsState(showServerError = Event(exceptionToPass))
                        }
                    }
                }
            }
        }
    }

    /**
     * The incentive flow mirrors the available-coupons flow but takes an IncentiveCouponBodyParam
     * and publishes to incentiveScreenState, with the result wrapped in
     * IncentiveCouponScreenResultUiModel.
     */
    fun launchLoadIncentiveCoupons(coverageAreaId: String, recommended_delivery: Boolean, params: IncentiveCouponBodyParam): Job {
         return GlobalScope.launch(coroutineContext.io) {
            when (val response =
                couponsUseCase.getIncentiveCoupon(
                    coverageAreaId = coverageAreaId,
                    recommended_delivery = recommended_delivery,
                    params = params
                )
            ) {
                is ApiResult.Success -> {
                    emitIncentiveCouponState(
                        showSuccess = Event(IncentiveCouponScreenResultUiModel(response.value.data.coupons))
                    )
                }
                is ApiResult.Error -> {
                    val exceptionToPass = response.exception
                    when (exceptionToPass.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            emitIncentiveCouponState(showClientError = Event(exceptionToPass))
                        }
                        else -> {
                            emitIncentiveCouponState(showServerError = Event(exceptionToPass))
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls made while a search is running are dropped rather than queued, so a new filter given
     * during that time is ignored. Otherwise, progress is emitted and then the load is launched.
     */
    fun searchCoupons(filter: String, coverageAreaId: String) {
        if (searchJob?.isActive == true) return
        emitCouponsListState(showProgress = true)
        searchJob = launchLoadCoupons(filter, coverageAreaId)
    }

    /**
     * This uses the same guard as searchCoupons but keyed on availablesJob, so it does not block
     * or get blocked by a coupon search or an incentive load.
     */
    fun loadAvailableCoupons(coverageAreaId: String, recommended_delivery: Boolean, params: CouponsAvailableBodyParam) {
        if (availablesJob?.isActive == true) return
        emitAvailableCouponsState(showProgress = true)
        availablesJob = launchLoadAvailableCoupons(coverageAreaId, recommended_delivery, params)
    }

    /**
     * This is guarded by incentiveJob alone. Progress is requested first, and the launched io
     * coroutine later replaces it with a success or error model.
     */
    fun loadIncentiveCoupons(coverageAreaId: String, recommended_delivery: Boolean, params: IncentiveCouponBodyParam) {
        if (incentiveJob?.isActive == true) return
        emitIncentiveCouponState(showProgress = true)
        incentiveJob = launchLoadIncentiveCoupons(coverageAreaId, recommended_delivery, params)
    }
}
