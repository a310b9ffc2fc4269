/*
 * Fetches a survey and posts survey answers through StampsApi, passing each call to safeApiCall
 * with a fixed error message. Each public method hands over a private raw method that awaits the
 * API call and maps the response. A successful response with a body becomes Success, and every
 * other outcome becomes Error built from the response's error body.
 */
package survey2

import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.coming_soon.model.SurveyAnswerBodyRequest
import com.eldevex.oxxo_core.coming_soon.model.SurveyModelResponse
import com.eldevex.oxxo_core.coming_soon.model.SurveySendAnswerResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class SurveyDataSource @Inject constructor(
    private val stampsApi: StampsApi
) {
    // Download survey from remote server API
    suspend fun fetchSurvey(): ApiResult<SurveyModelResponse> {
        return safeApiCall(
            call = { fetchSurveyRaw() },
            errorMessage = "Cannot get survey"
        )
    }

    // Send survey answer to remote server API
    suspend fun sendAnswer(request: SurveyAnswerBodyRequest): ApiResult<SurveySendAnswerResponse> {
        return safeApiCall(
            call = { sendAnswerRaw(request) },
            errorMessage = "Cannot send survey answer response"
        )
    }

    private suspend fun fetchSurveyRaw(): ApiResult<SurveyModelResponse> {
        val call = stampsApi.getSurveyOptions()
        val response = call.await()
        // A successful status with a null body is not returned here and falls through to the Error
        // branch below.
        if (response.isSuccessful) {
            response.body()?.let { dataResponse ->
                return ApiResult.Success(dataResponse)
            }
        }
        // The error is built from the response's error body whether the status failed or the body
        // was missing.
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    private suspend fun sendAnswerRaw(
        surveyAnswer: SurveyAnswerBodyRequest
    ): ApiResult<SurveySendAnswerResponse> {
        val call = stampsApi.sendSurveyAnswer(surveyAnswer)
        val response = call.await()
        if (response.isSuccessful) {
            // As in fetchSurveyRaw, a successful response with a null body is turned into an
            // Error.
            response.body()?.let { dataResponse ->
                return ApiResult.Success(dataResponse)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

}
