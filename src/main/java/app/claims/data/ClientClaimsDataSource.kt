/*
 * Fetches the client's claims from StampsApi inside ApiCallHelper.safeApiCall. A successful
 * response with a non-null body becomes ApiResult.Success, and anything else becomes
 * ApiResult.Error.
 */
package app.claims.data

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.claims.model.ClientClaimsModel
import javax.inject.Inject

/**
 * DataSource: única responsabilidad — llamar a la API y mapear la respuesta.
 */
class ClientClaimsDataSource @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun getClientClaims(): ApiResult<ClientClaimsModel> =
        ApiCallHelper.safeApiCall(
            apiCall      = { fetchClientClaims() },
            errorMessage = "Cannot get client claims",
        )

    private suspend fun fetchClientClaims(): ApiResult<ClientClaimsModel> {
        val response = stampsApi.getClaims().await()
        if (response.isSuccessful) {
            val data: ClientClaimsModel? = response.body()
            // A successful response with an empty body is not treated as success. It falls through
            // to an ApiError built from the response's error body.
            if (data != null) return ApiResult.Success(data)
        }
        return ApiResult.Error(
            ApiError(ErrorBuilder().build(response.errorBody()))
        )
    }
}
