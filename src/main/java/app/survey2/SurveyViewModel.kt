/*
 * Loads a survey and submits an answer through two use cases, publishing each flow's progress to
 * its own LiveData. Each flow launches a coroutine in viewModelScope on the provided main context.
 * It first sets a state built from emitUiState(true), then sets a success state or a client or
 * server error state, each wrapped in Event. The guard methods skip a launch while the previous
 * job of that flow is still active. The start methods are public and bypass that guard.
 */
package app.survey2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.ApiError
import errors.ErrorType
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.coming_soon.model.SurveyAnswerBodyRequest
import com.eldevex.oxxo_core.coming_soon.model.SurveyModelResponse
import com.eldevex.oxxo_core.coming_soon.model.SurveySendAnswerResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import survey.SurveyAnswerUseCase
import survey.SurveyModelUseCase
import javax.inject.Inject

class SurveyViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val surveyUseCase: SurveyModelUseCase,
    private val submitSurveyUseCase: SurveyAnswerUseCase
) : ViewModel() {

    /**
     * These hold the last job launched through the guard methods so that isActive can be checked.
     * They are null before the first launch.
     */
    private var surveyJob: Job? = null
    private var answerJob: Job? = null

    val surveyState: LiveData<UiModel<ApiError, SurveyModelResponse>> get() = _surveyState
    val answerState: LiveData<UiModel<ApiError, SurveySendAnswerResponse>> get() = _answerState

    private val _surveyState: MutableLiveData<UiModel<ApiError, SurveyModelResponse>> = MutableLiveData()
    private val _answerState: MutableLiveData<UiModel<ApiError, SurveySendAnswerResponse>> = MutableLiveData()

    /**
     * If a load is still active, the call returns without a new request. A completed or cancelled
     * job lets the next call reload.
     */
    fun loadSurveyIfIdle() {
        if (surveyJob?.isActive == true) {
            return
        }
        surveyJob = startSurveyLoad()
    }

    /**
     * Calling this directly does not store the job in surveyJob, so loadSurveyIfIdle cannot see
     * it. The coroutine is cancelled when the view model is cleared.
     */
    fun startSurveyLoad(): Job = viewModelScope.launch(coroutinesContextProvider.mainContext) {
        _surveyState.value = emitUiState(true)
        val result = surveyUseCase.getSurveyModel()
        when(result){
            is ApiResult.Success -> {
                _surveyState.value = emitUiState(showSuccess = Event(result.value))
            }
            is ApiResult.Error -> {
                val exception = result.exception
                // GENERIC and CONNECTION errors go to the client error state, and every other
                // error type goes to the server error state.
                when(exception.errorType){
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        _surveyState.value = emitUiState(showClientError = Event(exception))
                    }
                    else -> {
                        _surveyState.value = emitUiState(showServerError = Event(exception))
                    }
                }
            }
        }
    }

    /**
     * A second call made while a submission is running, such as a double tap, is dropped together
     * with its answerId and comment.
     */
    fun submitAnswer(answerId: String, comment: String) {
        if (answerJob?.isActive == true) {
            return
        }
        answerJob = startAnswerSubmit(answerId, comment)
    }

    fun startAnswerSubmit(id: String, text: String): Job = viewModelScope.launch(coroutinesContextProvider.mainContext) {
        _answerState.value = emitUiState(true)
        // The request body is built from the answer id and the comment text, in that order.
        val body = SurveyAnswerBodyRequest(id, text)
        when (val result = submitSurveyUseCase.sendSurveyAnswer(body)) {
            is ApiResult.Success -> {
                _answerState.value = emitUiState(showSuccess = Event(result.value))
            }
            is ApiResult.Error -> {
                val exception = result.exception
                when (exception.errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        _answerState.value = emitUiState(showClientError = Event(exception))
                    }
                    else -> {
                        _answerState.value = emitUiState(showServerError = Event(exception))
                    }
                }
            }
        }
    }
}
