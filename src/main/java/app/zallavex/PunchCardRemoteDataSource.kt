/*
 * Each endpoint has two layers: a fetch method awaits the OxxoApi deferred call and maps the
 * response to ApiResult, and a Safely wrapper passes that fetch to safeApiCall with an error
 * message.
 */
package app.zallavex

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.premia.zallavex.model.PunchCardDetailResponse
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVexResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

/**
 * DataSource class to fetch data from api.
 */
class PunchCardRemoteDataSource @Inject constructor(
    private val stampsApi: OxxoApi
) {

    suspend fun fetchPunchCardDetail(punchCardId: String): ApiResult<PunchCardDetailResponse> {
        val deferred = stampsApi.getPunchCardDetail(punchCardId).await()
        // Success requires both a successful status and a non-null body; any other response
        // becomes an Error built from errorBody.
        if (deferred.isSuccessful && deferred.body() != null) {
            return ApiResult.Success(deferred.body()!!)
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(deferred.errorBody())))
    }

    /**
     * These are the variants that PunchCardService calls.
     */
    suspend fun fetchPunchCardDetailSafely(punchCardId: String) =
        safeApiCall(
            call = { fetchPunchCardDetail(punchCardId) },
            errorMessage = "Cannot get punchcard Detail"
        )

    /**
     * Follows the same pattern as fetchPunchCardDetail, passing limit to getZallaVex.
     */
    suspend fun fetchZallaVex(limit: Int): ApiResult<ZallaVexResponse> {
        val deferred = stampsApi.getZallaVex(limit).await()
        if (deferred.isSuccessful && deferred.body() != null) {
            return ApiResult.Success(deferred.body()!!)
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(deferred.errorBody())))
    }

    suspend fun fetchZallaVexSafely(limit: Int) =
        safeApiCall(
            call = { fetchZallaVex(limit) },
            errorMessage = "Cannot get zallavex"
        )
}
