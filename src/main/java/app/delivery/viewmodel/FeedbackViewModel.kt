/*
 * Fetches feedback and submits order ratings through one use case, publishing each flow's states
 * on its own LiveData. Both launch methods run in GlobalScope on the main context and store their
 * job in the single feedbackJob field. A rating submitted while a feedback fetch is active is
 * therefore dropped, and the reverse also holds. onCleared cancels whichever job is stored, which
 * stops it from updating the LiveData after the view model is gone.
 */
package app.delivery.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.di.session.FeedbackUseCase
import com.eldevex.oxxo_core.delivery.feedback.model.FeedbackModel
import com.eldevex.oxxo_core.delivery.feedback.model.RatingBody
import com.eldevex.oxxo_core.delivery.feedback.model.RatingResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class FeedbackViewModel @Inject constructor(
    private val feedbackUseCase: FeedbackUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {
    private val feedbackLiveData : MutableLiveData<UiModel<ApiError,FeedbackModel>> = MutableLiveData()
    private val ratingLiveData : MutableLiveData<UiModel<ApiError,RatingResponse>> = MutableLiveData()

    /**
     * Shared by fetchFeedback and submitRating, so it always holds the most recently started of
     * the two jobs.
     */
    private var feedbackJob: Job? = null

    fun getFeedbackLiveData(): LiveData<UiModel<ApiError,FeedbackModel>> = feedbackLiveData
    fun getRatingLiveData(): LiveData<UiModel<ApiError,RatingResponse>> = ratingLiveData

   fun fetchFeedback() {
        if (feedbackJob?.isActive == true) return
        feedbackJob = launchFetchFeedback()
   }

    override fun onCleared() {
        // GlobalScope jobs outlive the view model unless cancelled here; only the last stored job
        // is cancelled.
        feedbackJob?.cancel()
        super.onCleared()
    }


    fun launchFetchFeedback() = GlobalScope.launch(coroutinesContextProvider.getMainContext()){
        feedbackLiveData.value = emitUiState(showProgress= true)
        when(val result = feedbackUseCase.getFeedback()){
            is ApiResult.Success -> {
                val feedback: FeedbackModel = result.value
                feedbackLiveData.value = emitUiState(showSuccess = Event(feedback))
            }
            is ApiResult.Error -> {
                result.exception.let { apiError ->
                    when(apiError.type){
                        // GENERIC and CONNECTION errors are shown as client errors; every other
                        // type is shown as a server error.
                        ErrorType.GENERIC,ErrorType.CONNECTION -> {
                         feedbackLiveData.value = emitUiState(showClientError = Event(apiError))
                        }
                        else -> {
                          feedbackLiveData.value = emitUiState(showServerError = Event(apiError))
                        }
                    }
                }
            }
        }
   }


    fun submitRating(orderId : String,ratingBody : RatingBody) {
        // Checks the same job as fetchFeedback, so a running feedback fetch also blocks this
        // submission.
        if (feedbackJob?.isActive == true) return
        feedbackJob = launchSubmitRating(orderId,ratingBody)
    }

    fun launchSubmitRating(orderId : String,ratingBody : RatingBody) = GlobalScope.launch(coroutinesContextProvider.getMainContext()){
        // Progress goes to ratingLiveData only, leaving the feedback state untouched.
        ratingLiveData.value = emitUiState(showProgress= true)
        when(val result = feedbackUseCase.rateOrder(orderId = orderId, ratingBody = ratingBody)){
            is ApiResult.Success -> {
                val rateResponse : RatingResponse = result.value
                ratingLiveData.value = emitUiState(showSuccess = Event(rateResponse))
            }
            is ApiResult.Error -> {
                result.exception.let { apiError ->
                    when(apiError.type){
                        ErrorType.GENERIC,ErrorType.CONNECTION -> {
                            ratingLiveData.value = emitUiState(showClientError = Event(apiError))
                        }
                        else -> {
                            ratingLiveData.value = emitUiState(showServerError = Event(apiError))
                        }
                    }
                }
            }
        }
    }
}
