/*
 * Fetches a CFDI record from the stamps API by id and origen and turns the HTTP response into an
 * ApiResult. The public fetchRfcs wraps the private request in ApiCallHelper.safeApiCall with its
 * own failure message.
 */
package app.invoices

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class CfdiDataSource @Inject constructor(private val stampsApi: StampsApi) {
    private suspend fun fetchCfdi(id: String, origen: String): ApiResult<CFDIModelResponse> {
        val call = stampsApi.getCfdi(
            id = id,
            origen = origen
        ).await()

        // A successful status with a null body still falls through to the error branch below,
        // which builds the error from the response's error body.
        if (call.isSuccessful) {
            val response = call.body()
            if (response != null)
                return ApiResult.Success(response)
        }

        return ApiResult.Error(ApiError(ErrorBuilder().build(call.errorBody())))
    }

    suspend fun fetchRfcs(
        id: String,
        origen: String
    ): ApiResult<CFDIModelResponse> {
        return ApiCallHelper.safeApiCall(
            apiCall = { fetchCfdi(id, origen) },
            errorMessage = "Cannot get list of RFCs"
        )
    }
}
