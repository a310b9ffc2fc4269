/*
 * Sends a survey answer through SurveyRepository and returns the outcome.
 */
package survey

import com.eldevex.oxxo_core.coming_soon.model.SurveyAnswerBodyRequest
import com.eldevex.oxxo_core.coming_soon.model.SurveySendAnswerResponse
import app.api.ApiResult
import survey2.SurveyRepository
import javax.inject.Inject

class SurveyAnswerUseCase @Inject constructor(private val repo: SurveyRepository) {
    suspend fun sendSurveyAnswer(surveyResponse: SurveyAnswerBodyRequest): ApiResult<SurveySendAnswerResponse> {
        // The when rewraps the repository result in a new Success or Error carrying the same value
        // or exception, so callers see the same outcome the repository reported.
        return when (val response = repo.sendAnswer(surveyResponse)) {
            is ApiResult.Success -> ApiResult.Success(response.value)
            is ApiResult.Error -> ApiResult.Error(response.exception)
        }
    }
}
