/*
 * Drives the checkout screen. Each public entry point starts a coroutine that calls one use case
 * and first posts a progress state. It then posts a success, client-error or server-error state to
 * a LiveData, which the screen observes through the get...Result functions. Delivery fee, order
 * processing, ecommerce arrival time and ecommerce order creation share checkoutJob, so while one
 * of them runs, a call to another through its guarded entry is dropped, not queued. Coupon
 * validation and scheduled order times each have their own job and can run beside a checkout
 * request. The launch... and createEcommerceOrder functions are public and skip these guards when
 * called directly.
 */
package app.checkout3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.checkout4.CheckoutOrderService
import app.coroutines2.CoroutineContextProvider
import app.delivery2.EstimatedArrivalTimeUseCase
import app.delivery2.OrderUseCase
import app.deliveryfee.DeliveryFeeUseCases
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.delivery.addresses.model.DeliveryFeeModelResponse
import com.eldevex.oxxo_core.delivery.checkout.model.CreateEcommerceOrderBodyParams
import com.eldevex.oxxo_core.delivery.checkout.model.EcommerceOrderResponse
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderBodyRequest
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderModelResponse
import com.eldevex.oxxo_core.delivery.orders.model.DynamicShippingCost
import com.eldevex.oxxo_core.delivery.orders.model.EcommerceEstimatedArrivalTimeResponse
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersEstimatedTimeResponse
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersTimeAttributes
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * LiveData.value may only be set on the main thread, so every write inside these coroutines relies
 * on coroutinesContextProvider.mainContext being that thread.
 */
class CheckoutViewModel @Inject constructor(
    private val deliveryFeeUseCases: DeliveryFeeUseCases,
    private val processOrderUseCase: CheckoutOrderService,
    private val eCommerceShippingUseCase: EstimatedArrivalTimeUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val ordersUseCase: OrderUseCase
) : ViewModel() {

    /**
     * Backing MutableLiveData stay private and are handed out read-only through the getter
     * functions, so only this class can post states to them.
     */
    private val deliveryFeeResult = MutableLiveData<UiModel<ApiError, DeliveryFeeModelResponse>>()
    private val processOrderResult =
        MutableLiveData<UiModel<ApiError, ProcessOrderModelResponse>>()
    private val ecommerceOrderResult =
        MutableLiveData<UiModel<ApiError, EcommerceOrderResponse>>()
    private val ecommerceArrivalTimeResult =
        MutableLiveData<UiModel<ApiError, EcommerceEstimatedArrivalTimeResponse>>()
    /**
     * Receives only the progress state from launchCouponValidation; nothing in this class sets it
     * to a success or error state.
     */
    val couponResult = MutableLiveData<UiModel<ApiError, Any>>()
    private val dynamicShippingCostResult =
        MutableLiveData<UiModel<ApiError, DynamicShippingCost>>()
    var coverageAreaIdLiveData = MutableLiveData<String>()
    private var scheduledOrdersTimeResult =
        MutableLiveData<UiModel<ApiError, ScheduledOrdersEstimatedTimeResponse>>()

    /**
     * Holds the most recent job from fetchDeliveryFee, processOrder, fetchEcommerceArrivalTime or
     * submitEcommerceOrder; whichever of those four is still active blocks the others.
     */
    private var checkoutJob: Job? = null
    /**
     * Guards validateCoupon alone, so a coupon check can overlap a checkout request.
     */
    private var couponJob: Job? = null
    /**
     * Guards fetchScheduledOrdersTime alone.
     */
    private var scheduledJob: Job? = null

    fun getDeliveryFeeResult(): LiveData<UiModel<ApiError, DeliveryFeeModelResponse>> =
        deliveryFeeResult

    fun fetchDeliveryFee(coverageAreaId: String) {
        // The job is null before the first call and inactive once completed or cancelled, and in
        // both cases a new request starts. Example: a second tap while the fee request is pending
        // returns here and sends nothing.
        if (checkoutJob?.isActive == true) return
        checkoutJob = launchDeliveryFee(coverageAreaId)
    }

    /**
     * Calling this directly skips the isActive guard in fetchDeliveryFee and does not update
     * checkoutJob. The job runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
     */
    fun launchDeliveryFee(coverageAreaId: String) =
        viewModelScope.launch(coroutinesContextProvider.mainContext) {
            // Progress is posted before the suspending call so observers can show a loader; the
            // final assignment below replaces it.
            deliveryFeeResult.value =
                emitUiState(showProgress = true)
            when (val result =
                deliveryFeeUseCases.getDeliveryFee(coverageAreaId)) {
                is ApiResult.Success -> {
                    deliveryFeeResult.value = emitUiState(
                        showSuccess = Event(result.data)
                    )
                }
                is ApiResult.Error -> {
                    // Errors are split by type: CONNECTION and GENERIC become client errors, and
                    // every other ErrorType goes to the server-error branch.
                    when (result.exception.type) {
                        ErrorType.CONNECTION, ErrorType.GENERIC -> {
                            deliveryFeeResult.value = emitUiState(
                                showClientError = Event(result.exception)
                            )
                        }
                        else -> {
                            // Reached for any ErrorType other than CONNECTION or GENERIC.
                            deliveryFeeResult.value = emitUiState(
                                showServerError = Event(result.exception)
                            )
                        }
                    }
                }
            }
        }

    fun processOrder(
        body: ProcessOrderBodyRequest,
        newCheckout: Boolean,
        coverageAreaId: String
    ) {
        // Returns without a request if a fee, arrival time or ecommerce order request is still
        // running, since all of them share checkoutJob.
        if (checkoutJob?.isActive == true) return
        checkoutJob = launchProcessOrder(body, newCheckout, coverageAreaId)
    }

    /**
     * Like the other launch functions, this returns the Job, and processOrder stores it to block
     * further checkout requests.
     */
    fun launchProcessOrder(
        body: ProcessOrderBodyRequest,
        newCheckout: Boolean,
        coverageAreaId: String
    ) = viewModelScope.launch(coroutinesContextProvider.mainContext) {
        processOrderResult.value =
            emitUiState(showProgress = true)
        // The use case takes coverageAreaId before newCheckout, which is the reverse of this
        // function's parameter order; keep the positional order when editing this call.
        when (val result = processOrderUseCase.processOrder(
                body, coverageAreaId,
                newCheckout
            )) {
            is ApiResult.Success -> {
                processOrderResult.value = emitUiState(
                    showSuccess = Event(result.data)
                )
            }
            is ApiResult.Error -> {
                when (result.exception.type) {
                    ErrorType.CONNECTION, ErrorType.GENERIC -> {
                        processOrderResult.value = emitUiState(
                            showClientError = Event(result.exception)
                        )
                    }
                    else -> {
                        processOrderResult.value =
                            emitUiState(
                                showServerError = Event(result.exception)
                            )

                    }
                }

            }
        }
    }

    /**
     * Independent of checkoutJob: a pending delivery fee or order request does not block coupon
     * validation.
     */
    fun validateCoupon(couponValidationRequest: CouponValidationRequest) {
        if (couponJob?.isActive == true) return
        couponJob = launchCouponValidation(couponValidationRequest)
    }

    // Loading is signalled on couponResult; the outcome is published as a dynamic shipping cost.
    fun launchCouponValidation(couponValidationRequest: CouponValidationRequest) =
        viewModelScope.launch(coroutinesContextProvider.mainContext) {
            couponResult.value =
                emitUiState(showProgress = true)
            // The success data is posted as a DynamicShippingCost, so validateCoupon's result type
            // must match that LiveData.
            when (val result = deliveryFeeUseCases.validateCoupon(couponValidationRequest)) {
                is ApiResult.Success -> {
                    dynamicShippingCostResult.value = emitUiState(
                        showSuccess = Event(result.data)
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        // Same split as the other requests: CONNECTION and GENERIC become client
                        // errors, and the rest become server errors.
                        ErrorType.CONNECTION, ErrorType.GENERIC -> {
                            dynamicShippingCostResult.value = emitUiState(
                                showClientError = Event(result.exception)
                            )
                        }
                        else -> {
                            dynamicShippingCostResult.value = emitUiState(
                                showServerError = Event(result.exception)
                            )
                        }
                    }

                }
            }
        }

    fun fetchEcommerceArrivalTime() {
        // Shares checkoutJob, so a running order submission also stops an arrival-time refresh.
        if (checkoutJob?.isActive == true) return
        checkoutJob = launchEcommerceArrivalTime()
    }

    // Errors of this request are reported through the ecommerce order result.
    fun launchEcommerceArrivalTime() =
        viewModelScope.launch(coroutinesContextProvider.mainContext) {
            ecommerceArrivalTimeResult.value =
                emitUiState(showProgress = true)
            // The use case is called through its invoke operator and takes no arguments.
            when (val result = eCommerceShippingUseCase()) {
                is ApiResult.Success -> {
                    // Only the success and progress states land on ecommerceArrivalTimeResult.
                    ecommerceArrivalTimeResult.value = emitUiState(
                        showSuccess = Event(result.data)
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.CONNECTION, ErrorType.GENERIC -> {
                            // Posting here means observers of getEcommerceOrderResult can receive
                            // an arrival-time failure even when no order was submitted.
                            ecommerceOrderResult.value = emitUiState(
                                showClientError = Event(result.exception)
                            )
                        }
                        else -> {
                            ecommerceOrderResult.value = emitUiState(
                                showServerError = Event(result.exception)
                            )
                        }
                    }
                }
            }
        }

    /**
     * Carries progress and success for arrival time only; its failures arrive through
     * getEcommerceOrderResult.
     */
    fun getEcommerceArrivalTimeResult(): LiveData<UiModel<ApiError, EcommerceEstimatedArrivalTimeResponse>> =
        ecommerceArrivalTimeResult

    fun getScheduledOrdersTimeResult(): LiveData<UiModel<ApiError, ScheduledOrdersEstimatedTimeResponse>> =
        scheduledOrdersTimeResult

    fun getEcommerceOrderResult(): LiveData<UiModel<ApiError, EcommerceOrderResponse>> =
        ecommerceOrderResult

    fun getProcessOrderResult(): LiveData<UiModel<ApiError, ProcessOrderModelResponse>> =
        processOrderResult

    fun fetchScheduledOrdersTime(bodyScheduledOrders: ScheduledOrdersTimeAttributes) {
        // The scheduled job is separate, so this request can run while a checkout request is
        // pending; a repeat call while it is active is dropped.
        if (scheduledJob?.isActive == true) return
        scheduledJob = launchScheduledOrdersTime(bodyScheduledOrders)
    }

    fun launchScheduledOrdersTime(bodyScheduledOrders: ScheduledOrdersTimeAttributes) =
        viewModelScope.launch(coroutinesContextProvider.mainContext) {
            scheduledOrdersTimeResult.value =
                emitUiState(showProgress = true)
            // ordersUseCase is invoked as a function with the request attributes, and its result
            // is posted unchanged as the success payload.
            when (val result = ordersUseCase(bodyScheduledOrders)) {
                is ApiResult.Success -> {
                    scheduledOrdersTimeResult.value = emitUiState(
                        showSuccess = Event(result.data)
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.CONNECTION, ErrorType.GENERIC -> {
                            scheduledOrdersTimeResult.value = emitUiState(
                                showClientError = Event(result.exception)
                            )
                        }
                        else -> {
                            scheduledOrdersTimeResult.value = emitUiState(
                                showServerError = Event(result.exception)
                            )
                        }
                    }
                }
            }
        }

    fun getDynamicShippingCostResult(): LiveData<UiModel<ApiError, DynamicShippingCost>> =
        dynamicShippingCostResult

    /**
     * Drops the submission while any checkoutJob request is active, so a double tap on the submit
     * action sends one order.
     */
    fun submitEcommerceOrder(body: CreateEcommerceOrderBodyParams) {
        if (checkoutJob?.isActive == true) return
        checkoutJob = createEcommerceOrder(body)
    }

    /**
     * Unguarded: calling this directly can start a second order request while one is pending, and
     * checkoutJob is not updated.
     */
    fun createEcommerceOrder(body: CreateEcommerceOrderBodyParams) =
        viewModelScope.launch(coroutinesContextProvider.mainContext) {
            // This LiveData is shared with arrival-time errors, so this progress state replaces
            // any error posted there earlier.
            ecommerceOrderResult.value =
                emitUiState(showProgress = true)
            when (val result = processOrderUseCase.createEcommerceOrder(body)) {
                is ApiResult.Success -> {
                    ecommerceOrderResult.value = emitUiState(
                        showSuccess = Event(result.data)
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.CONNECTION, ErrorType.GENERIC -> {
                            ecommerceOrderResult.value = emitUiState(
                                showClientError = Event(result.exception)
                            )
                        }
                        else -> {
                            ecommerceOrderResult.value = emitUiState(
                                showServerError = Event(result.exception)
                            )
                        }
                    }
                }
            }
        }


}
