/*
 * Loads the survey model through SurveyRepository and copies the value or exception into a new
 * ApiResult of the same kind.
 */
package survey

import com.eldevex.oxxo_core.coming_soon.model.SurveyModelResponse
import app.api.ApiResult
import survey2.SurveyRepository
import javax.inject.Inject

class SurveyModelUseCase @Inject constructor(private val repo: SurveyRepository) {
    suspend fun getSurveyModel(): ApiResult<SurveyModelResponse> {
        return when (val response = repo.fetchSurvey()) {
            is ApiResult.Success -> ApiResult.Success(response.value)
            is ApiResult.Error -> ApiResult.Error(response.exception)
        }
    }
}
