/*
 * Fetches exclusive experiences from a remote API: a city's list, one experience's detail and an
 * opt-in. Each public method passes a private fetch function and an error message to
 * ApiCallHelper.safeApiCall. Each fetch suspends on the API call, then returns Success with the
 * body or an Error built from the error body. The detail and opt-in requests send a Bearer
 * authorization; the list request sends none.
 */
package app.experiences2

import com.eldevex.oxxo_core.experiencias.model.ResponseAllExclusiveExperiences
import com.eldevex.oxxo_core.experiencias.model.ResponseExperienceOptIn
import com.eldevex.oxxo_core.experiencias.model.ResponseExperiencesDetalle
import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.ExclusiveExperiencesApi
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class ExperiencesDataSource @Inject constructor(private val spinPlusStampsApi: ExclusiveExperiencesApi) {

    suspend fun getAllExclusiveExperiences(cityID: String): ApiResult<ResponseAllExclusiveExperiences> {
        return ApiCallHelper.safeApiCall(
            call = { fetchAllExclusiveExperiences(cityID) },
            errorMessage = "Cannot get all exclusive experiences"
        )
    }

    private suspend fun fetchAllExclusiveExperiences(cityID: String): ApiResult<ResponseAllExclusiveExperiences> {
        val response = spinPlusStampsApi.getExclusiveExperiences(cityID).await()
        val data = response.body()
        // A successful status with a null body still ends as Error, so Success always carries
        // data.
        return if (response.isSuccessful && data != null) {
            ApiResult.Success(data)
        } else ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * autorizacion must be the bare token, because the fetch adds the prefix itself; an already
     * prefixed value would go out as "Bearer Bearer ...".
     */
    suspend fun getExperienceDetail(autorizacion: String, idExperiencia: String): ApiResult<ResponseExperiencesDetalle> {
        return ApiCallHelper.safeApiCall(
            call = { fetchExperienceDetail(autorizacion, idExperiencia) },
            errorMessage = "Cannot get detail Experiences data"
        )
    }

    private suspend fun fetchExperienceDetail(autorizacion: String, idExperiencia: String): ApiResult<ResponseExperiencesDetalle> {
        val response = spinPlusStampsApi.getExperienceDetail("Bearer $autorizacion", idExperiencia).await()
        val data = response.body()
        return if (response.isSuccessful && data != null) {
            ApiResult.Success(data)
        } else ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Follows the same flow as the detail request, passing the token and experience id to the
     * opt-in call.
     */
    suspend fun optInExperience(
        autorizacion: String,
        idExperiencia: String
    ): ApiResult<ResponseExperienceOptIn> {

        return ApiCallHelper.safeApiCall(
            call = { fetchOptInExperience(autorizacion, idExperiencia) },
            errorMessage = "Cannot set Optin in Experience"
        )
    }

    private suspend fun fetchOptInExperience(
        autorizacion: String,
        idExperiencia: String
    ): ApiResult<ResponseExperienceOptIn> {
        // await suspends until the call completes.
        val response = spinPlusStampsApi.optInExperience("Bearer $autorizacion", idExperiencia).await()
        val data = response.body()
        return if (response.isSuccessful && data != null) {
            ApiResult.Success(data)
        } else ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))

    }

}
