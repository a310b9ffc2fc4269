/*
 * Loads the user's orders through the use case and publishes progress, success or error states on
 * a LiveData, keeping only orders not in a finished state. fetchActiveOrders refuses to start
 * while an earlier load is still running. launchFetchOrders runs on the view model scope with the
 * main context. It emits progress, calls the use case, filters the orders into
 * activeOrdersFiltered on the response and emits the whole response. A separate boolean LiveData
 * holds a cancel flag that callers set and observe; the fetch never reads it.
 */
package app.delivery.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.delivery2.ActiveOrdersUseCase
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrder
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrdersData
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrdersResponseModel
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ActiveOrdersViewModel @Inject constructor(
        val activeOrdersUseCase: ActiveOrdersUseCase,
        private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private val activeOrdersLiveData: MutableLiveData<UiModel<ApiError, ActiveOrdersResponseModel>> = MutableLiveData()
    private var activeOrdersJob: Job? = null
    /**
     * Only written through setCancelState and exposed read-only by getCancelState; nothing in this
     * class acts on it.
     */
    private val cancelState = MutableLiveData<Boolean>()


    fun getActiveOrdersLiveData(): LiveData<UiModel<ApiError, ActiveOrdersResponseModel>> = activeOrdersLiveData

    fun getCancelState(): LiveData<Boolean> = cancelState
    fun setCancelState(isCanceled: Boolean) {
        cancelState.value = isCanceled
    }


    fun fetchActiveOrders(type: String, status: String, limit: String = "") {
        // While the stored job is active the call is dropped, arguments included, so at most one
        // request runs at a time.
        if (activeOrdersJob?.isActive == true) return
        activeOrdersJob = launchFetchOrders(type, status, limit)
    }

    // Keeps orders that are still in progress; for "help", recently delivered orders are kept as well
    fun launchFetchOrders(type: String, status: String, limit: String) = viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
        activeOrdersLiveData.value = emitUiState(showProgress = true)
        val result = activeOrdersUseCase(type, status, limit)
        when (result) {
            is ApiResult.Success -> {
                // Built fresh for each result; finished statuses (cancelled, failed, delivered,
                // returned, unable_to_deliver) are left out.
                val resultsWithOutHistory = mutableListOf<ActiveOrder>()
                result.value.let { result ->
                    result.activeOrdersData.orders?.forEach { activeOrder ->
                        if(activeOrder.attributes.status != "cancelled" &&
                            activeOrder.attributes.status != "failed" &&
                            activeOrder.attributes.status != "delivered" &&
                            activeOrder.attributes.status != "returned" &&
                            activeOrder.attributes.status != "unable_to_deliver") {
                            resultsWithOutHistory.add(activeOrder)
                        }
                        // With status "help", delivered orders flagged less_than_thirty are also
                        // kept; "delivered" already fails the first check, so no order is added
                        // twice. Example: statuses "on_the_way", "delivered" (flag true) and
                        // "cancelled" give two orders for "help", one otherwise.
                        if (status == "help") {
                            if (activeOrder.attributes.status == "delivered" && activeOrder.attributes.less_than_thirty) {
                                resultsWithOutHistory.add(activeOrder)
                            }
                        }
                    }
                    // The filtered list is stored on the response object itself, so observers read
                    // activeOrdersFiltered from the emitted value; a null orders list yields an
                    // empty filtered list.
                    result.activeOrdersFiltered = ActiveOrdersData(resultsWithOutHistory.toList())
                }

                activeOrdersLiveData.value = emitUiState(showSuccess = Event(result.value))
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION errors become client errors; every other type becomes a
                // server error.
                when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        activeOrdersLiveData.value = emitUiState(showClientError = Event(result.exception))
                    }
                    else -> {
                        activeOrdersLiveData.value = emitUiState(showServerError = Event(result.exception))
                    }
                }
            }
        }
    }
}
