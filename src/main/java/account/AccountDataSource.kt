/*
 * Deletes the user account through OxxoApi and turns the HTTP response into an ApiResult, with
 * deleteAccount handing the private fetch to safeApiCall along with its error message.
 */
package account

import app.api.ApiResult
import errors.ApiError
import errors.ErrorBuilder
import app.api.OxxoApi
import app.api.safeApiCall
import okhttp3.ResponseBody
import javax.inject.Inject

class AccountDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    suspend fun deleteAccount(): ApiResult<ResponseBody> {
        return safeApiCall({ fetchStamps() }, "Cannot delete user account")
    }

    private suspend fun fetchStamps(): ApiResult<ResponseBody> {
        val response = stampsApi.deleteAccount().await()

        // A successful status with a null body also falls through to the Error below.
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
