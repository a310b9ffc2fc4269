/*
 * Validates a coupon through CouponRepository and publishes pending, success and error states as
 * UiModel values on one LiveData. validateCoupon keeps at most one guarded run at a time in
 * currentJob, launchValidation posts the states, and onCleared cancels the stored job.
 */
package app.checkout3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.coupons4.CouponRepository
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.delivery.premia_points_delivery.model.PointsToWin
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CouponPointsViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val moneyToDeliveryPointsUseCase: CouponRepository
) : ViewModel() {

    /**
     * A null, completed or cancelled job lets the next validateCoupon call start a new request.
     */
    var currentJob: Job? = null
    private val pointsLiveData = MutableLiveData<UiModel<ApiError, PointsToWin>>()

    fun validateCoupon(couponValidationRequest: CouponValidationRequest) {
        // Ignore the request while a previous one is still running
        if (currentJob?.isActive == true) return
        currentJob = launchValidation(couponValidationRequest)
    }

    fun launchValidation(request: CouponValidationRequest) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            // Posted before the suspend call so observers see a change while the request is
            // pending; LiveData.setValue must be called on the main thread.
            pointsLiveData.value = emitUiState(true)

            when (val apiResult = moneyToDeliveryPointsUseCase.validateCoupon(request)) {
                is ApiResult.Success -> {
                    pointsLiveData.value = emitUiState(showSuccess = Event(apiResult.value))
                }
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION errors map to client errors; every other type maps to
                    // a server error.
                    when (apiResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            pointsLiveData.value =
                                emitUiState(showClientError = Event(apiResult.exception))
                        }
                        else -> {
                            pointsLiveData.value =
                                emitUiState(showServerError = Event(apiResult.exception))
                        }
                    }
                }
            }
        }

    fun getPointsLiveData(): LiveData<UiModel<ApiError, PointsToWin>> = pointsLiveData

    override fun onCleared() {
        // GlobalScope is not tied to this ViewModel, so without this cancel the job would keep
        // running and post states after the ViewModel is cleared.
        currentJob?.cancel()
        super.onCleared()
    }
}
