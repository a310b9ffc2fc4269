/*
 * Runs four order requests (cancel, live widget, order detail and e-commerce detail), each guarded
 * by its own stored job. Each public load or cancel entry point checks its job and, if that job is
 * not active, calls the matching launch function and keeps the Job it returns. Every launch
 * coroutine first writes a progress state, then awaits an OrderUseCase call. It then overwrites
 * that state with a success, client-error or server-error UiModel. Views read the results only
 * through the getters at the end, which expose each state as LiveData.
 */
package app.delivery.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.delivery2.OrderUseCase
import com.eldevex.oxxo_core.delivery.orders.model.CancelOrderResponse
import com.eldevex.oxxo_core.delivery.orders.model.LiveWidgetResponse
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailModel
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModel
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModelBodyParam
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Holds one LiveData state and one job per request type, so a request of one type never holds up
 * another.
 */
class OrderActionsViewModel @Inject constructor(
    private val ordersUseCase: OrderUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    // One per request: a new one is ignored while the same request is still running.
    private var cancelOrderJob: Job? = null
    private var liveWidgetJob: Job? = null
    private var orderDetailJob: Job? = null
    private var ecommerceDetailJob: Job? = null

    /**
     * Each state keeps only its latest UiModel, and LiveData hands that value to any observer that
     * attaches after it was set.
     */
    private val cancelOrderState = MutableLiveData<UiModel<ApiError, CancelOrderResponse>>()
    private val liveWidgetState = MutableLiveData<UiModel<ApiError, LiveWidgetResponse>>()
    private val orderDetailState = MutableLiveData<UiModel<ApiError, OrderDetailModel>>()
    private val ecommerceDetailState =
        MutableLiveData<UiModel<ApiError, OrderDetailEcommerceModel>>()

    fun cancelOrder(orderId: String, reason: String?, message: String?) {
        // A call made while a cancellation is still active is dropped, not queued.
        if (cancelOrderJob?.isActive == true) return
        cancelOrderJob = launchCancelOrder(orderId, reason, message)
    }

    /**
     * Calling this directly skips the check above, and the job is not stored in cancelOrderJob.
     */
    fun launchCancelOrder(orderId: String, reason: String?, message: String?): Job {
        // LiveData.value may only be set on the main thread, so every write below depends on the
        // main context. The request runs in viewModelScope, so it is cancelled when this view
        // model is cleared.
        return viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            // Progress is written before the request starts, and the branch below replaces it once
            // the use case returns an ApiResult.
            cancelOrderState.value = emitUiState(showProgress = true)
            // Resolves to the three-argument invoke overload; reason and message are passed
            // through even when null.
            val result = ordersUseCase(orderId, reason, message)
            when (result) {
                is ApiResult.Success -> cancelOrderState.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> when (result.exception.type) {
                    // Connection and generic failures count as client-side errors; any other
                    // ErrorType, including values added to the enum later, falls to the
                    // server-error branch.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> cancelOrderState.value =
                        emitUiState(showClientError = Event(result.exception))
                    else -> cancelOrderState.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    fun loadLiveWidget(orderId: String) {
        // Same guard as cancelOrder. For example, two loadLiveWidget calls for different order ids
        // while the first is still running keep only the first, so the second id is never loaded.
        if (liveWidgetJob?.isActive == true) return
        liveWidgetJob = launchLiveWidget(orderId)
    }

    fun launchLiveWidget(orderId: String): Job  {
        return GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            liveWidgetState.value = emitUiState(showProgress = true)
            // Unlike the other requests, this one calls the named liveWidget function rather than
            // an invoke overload.
            val result = ordersUseCase.liveWidget(orderId)
            when(result) {
                is ApiResult.Success -> liveWidgetState.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        liveWidgetState.value = emitUiState(showClientError = Event(result.exception))
                    else -> liveWidgetState.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    fun loadOrderDetail(orderId: String) {
        // A refresh requested while an earlier detail load is still active is dropped, so the
        // state shows the result of that earlier call.
        if (orderDetailJob?.isActive == true) return
        orderDetailJob = launchOrderDetail(orderId)
    }

    fun launchOrderDetail(orderId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            orderDetailState.value = emitUiState(showProgress = true)
            // Single-String invoke overload, distinct from the three-argument one used for
            // cancellation.
            val result = ordersUseCase(orderId)
            when(result) {
                is ApiResult.Success -> orderDetailState.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        orderDetailState.value = emitUiState(showClientError = Event(result.exception))
                    else -> orderDetailState.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    fun loadEcommerceDetail(params: OrderDetailEcommerceModelBodyParam) {
        // Guarded separately from orderDetailJob, so a plain detail load and an e-commerce detail
        // load can run at the same time.
        if (ecommerceDetailJob?.isActive == true) return
        ecommerceDetailJob = launchEcommerceDetail(params)
    }

    fun launchEcommerceDetail(param: OrderDetailEcommerceModelBodyParam): Job {
        return GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            ecommerceDetailState.value = emitUiState(showProgress = true)
            // Overload chosen by the OrderDetailEcommerceModelBodyParam argument type.
            val result = ordersUseCase(param)
            when(result) {
                is ApiResult.Success -> ecommerceDetailState.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> when (result.exception.type) {
                    // Same split as the other requests, so all four states use one error mapping.
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        ecommerceDetailState.value = emitUiState(showClientError = Event(result.exception))
                    else -> ecommerceDetailState.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Each getter returns the same mutable object typed as LiveData, so callers can observe it but
     * cannot set values through this type.
     */
    fun getCancelOrderState(): LiveData<UiModel<ApiError, CancelOrderResponse>> {
        return cancelOrderState
    }

    fun getLiveWidgetState(): LiveData<UiModel<ApiError, LiveWidgetResponse>> {
        return liveWidgetState
    }

    fun getOrderDetailState(): LiveData<UiModel<ApiError, OrderDetailModel>> {
        return orderDetailState
    }

    fun getEcommerceDetailState(): LiveData<UiModel<ApiError, OrderDetailEcommerceModel>> {
        return ecommerceDetailState
    }
}
