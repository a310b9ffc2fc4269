/*
 * Turns three OxxoApi calls into ApiResult values. Each private getter awaits the HTTP response,
 * wraps a non-null successful body in Success, and otherwise builds an ApiError from the error
 * body. The public fetch methods are the only entry points: each runs one getter inside
 * safeApiCall with a fixed failure message. The class keeps no state besides the injected API.
 */
package app.parcel.rating

import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import app.api.safeApiCall
import com.eldevex.oxxo_core.posting.PostDetailResponse
import com.eldevex.oxxo_core.posting.ShipmentStatusRequest
import com.eldevex.oxxo_core.posting.StatusPostResponse
import javax.inject.Inject

class ShipmentStatusRepository @Inject constructor(private val stampsApi: OxxoApi) {

    private suspend fun getPostDetailByShipment(request: ShipmentStatusRequest): ApiResult<PostDetailResponse> =
        stampsApi.createShipment(request).await().let {
            // The body is read only when isSuccessful, so an error payload is never treated as
            // data; a successful response with no body still falls to the Error branch, so Success
            // never holds null.
            val body = if (it.isSuccessful) it.body() else null
            if (body != null) {
                ApiResult.Success(body)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.errorBody())))
            }
        }

    private suspend fun getPostDetailByEmail(email: String): ApiResult<PostDetailResponse> =
        stampsApi.getFinishedPostDetail(email).await().let {
            val body = if (it.isSuccessful) it.body() else null
            if (body != null) {
                ApiResult.Success(body)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.errorBody())))
            }
        }

    private suspend fun getStatusByEmail(email: String): ApiResult<StatusPostResponse> =
        stampsApi.getParcelStatus(email).await().let {
            val body = if (it.isSuccessful) it.body() else null
            if (body != null) {
                ApiResult.Success(body)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.errorBody())))
            }
        }

    suspend fun fetchPostDetailByEmailSafely(email: String) = safeApiCall({
        getPostDetailByEmail(email)
    }, "Cannot get viviPost sending list")

    suspend fun fetchStatusByEmailSafely(email: String) = safeApiCall({
        getStatusByEmail(email)
    }, "Cannot get getUserStatusVVP ")

    /**
     * Passes the shipment request to createShipment and returns the PostDetailResponse it yields,
     * wrapped the same way as the email lookups.
     */
    suspend fun fetchPostDetailByShipmentSafely(request: ShipmentStatusRequest) =
        safeApiCall({
            getPostDetailByShipment(request)
        }, "Cannot get getUserStatusVVP ")
}
