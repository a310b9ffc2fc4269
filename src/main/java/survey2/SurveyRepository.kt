/*
 * Passes survey fetches and answer submissions straight to SurveyDataSource and returns its
 * ApiResult unchanged, with no caching or mapping of its own.
 */
package survey2

import app.api.ApiResult
import com.eldevex.oxxo_core.coming_soon.model.SurveyAnswerBodyRequest
import com.eldevex.oxxo_core.coming_soon.model.SurveyModelResponse
import com.eldevex.oxxo_core.coming_soon.model.SurveySendAnswerResponse
import javax.inject.Inject

class SurveyRepository @Inject constructor(
    private val dataSource: SurveyDataSource
) {
    suspend fun fetchSurvey(): ApiResult<SurveyModelResponse> {
        return dataSource.fetchSurvey()
    }

    suspend fun sendAnswer(
        bodyRequest: SurveyAnswerBodyRequest
    ): ApiResult<SurveySendAnswerResponse> {
        return dataSource.sendAnswer(bodyRequest)
    }

}
