/*
 * Creates one order at a time. submitOrder ignores calls while the last job is active, shows
 * progress, and starts the request on the IO context. The OrderData from a success is wrapped for
 * the screen, errors are split into client and server kinds, and showState writes each state to
 * uiModel from the main context.
 */
package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.payments.usecase.CreateOrderUseCase
import com.eldevex.oxxo_core.payments.model.OrderData
import com.eldevex.oxxo_core.payments.model.OrderRequest
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Viewmodel for Creating Orders
 */
class OrderViewModel @Inject constructor(
    private val orderUseCase: CreateOrderUseCase,
    private val coroutineContext: CoroutineContextProvider
): ViewModel() {


    /**
     * Job of the last order request; it is null until submitOrder first runs.
     */
    var job: kotlinx.coroutines.Job? = null

    data class OrderScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<OrderScreenResultUiModel>?
    )

    /**
     * Carries the created OrderData inside the success event.
     */
    data class OrderScreenResultUiModel (
        val orderData: OrderData
    )

    private val uiState = MutableLiveData<OrderScreenUiModel>()
    val uiModel: LiveData<OrderScreenUiModel>
        get() = uiState



    fun submitOrder(orderRequest: OrderRequest) {

        // Drops a new order while one is in flight, so a double tap cannot create two orders.
        if(job?.isActive == true) return

        showState(showProgress = true)

        job = sendOrderRequest(orderRequest)


    }


    fun sendOrderRequest(orderRequest: OrderRequest) = GlobalScope.launch(coroutineContext.getIoContext()) {
        val result = orderUseCase.createOrder(orderRequest)
        // Success is the only branch that reads result.value; errors read result.exception
        // instead.
        when(result) {
            is ApiResult.Success<OrderData>-> {
                //proceed to the show success
                showState(showSuccess = Event(OrderScreenResultUiModel(result.value)))
            }
            is ApiResult.Error -> {
                val error = result.exception
                when(error.type) {
                    // Only GENERIC and CONNECTION go to the client error; any other error type is
                    // shown as a server error.
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        showState(showClientError = Event(error))

                    else -> showState(showServerError = Event(error))
                }
            }
        }
    }

    /**
     * Each call builds a fresh model with only the given field set, so the progress flag falls
     * back to false once a result arrives. It uses the main context because LiveData.value must be
     * set on the main thread.
     */
    fun showState(
        showProgress: Boolean= false,
        showServerError: Event<ApiError>?= null,
        showClientError: Event<ApiError>?= null,
        showSuccess: Event<OrderScreenResultUiModel>?= null

    ) =  GlobalScope.launch(coroutineContext.getMainContext()) {
        uiState.value = OrderScreenUiModel (
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

}
