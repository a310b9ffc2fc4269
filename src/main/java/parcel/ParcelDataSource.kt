/*
 * Fetches parcel detail by service id and parcel history by email from OxxoApi, turning each HTTP
 * response into an ApiResult. Each public method hands its private fetch to safeApiCall with its
 * own error message. Both fetches share one pattern: await the call, return Success only for a
 * successful response with a body, and otherwise return an Error built from errorBody.
 */
package parcel

import app.api.ApiResult
import errors.ApiError
import errors.ErrorBuilder
import app.api.OxxoApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.parcel.model.ParcelDetailResponse
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import javax.inject.Inject

class ParcelDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    suspend fun getParcelDetail(idService: String): ApiResult<ParcelDetailResponse> {
        return safeApiCall({ fetchParcelDetail(idService) }, "Cannot get parcel detail")
    }

    private suspend fun fetchParcelDetail(idService: String): ApiResult<ParcelDetailResponse> {
        val response = stampsApi.getParcelDetail(idService).await()

        // A successful status with a null body also ends in the Error below.
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                return ApiResult.Success(body)
            }
        }
        // Unsuccessful response or empty body
        return ApiResult.Error(ApiError(ErrorBuilder().fromResponse(response.errorBody())))
    }

    /**
     * The email is passed unchanged as the key for the getParcelHistory endpoint.
     */
    suspend fun getParcelItems(email: String): ApiResult<ParcelItemsModelResponse> {
        return safeApiCall({ fetchParcelItems(email) }, "Cannot get list of parcel items")
    }

    private suspend fun fetchParcelItems(email: String): ApiResult<ParcelItemsModelResponse> {
        val response = stampsApi.getParcelHistory(email).await()

        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                return ApiResult.Success(body)
            }
        }
        // Unsuccessful response or empty body
        return ApiResult.Error(ApiError(ErrorBuilder().fromResponse(response.errorBody())))
    }
}
