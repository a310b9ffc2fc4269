/*
 * Sends claim tickets and loads claim themes through StampsApi, returning each outcome as an
 * ApiResult. Each public method hands a private worker and a message to ApiCallHelper.safeApiCall.
 * The worker performs the request and awaits it. A successful response with a body becomes
 * ApiResult.Success, and anything else becomes ApiResult.Error built by ErrorBuilder from the
 * error body. For claim creation, the worker first turns the CreateClaimParamBody into a map of
 * multipart text parts plus an optional image part.
 */
package app.claims.data

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.claims.model.ClaimsThemesResponse
import com.eldevex.oxxo_core.claims.model.CreateClaimParamBody
import com.eldevex.oxxo_core.claims.model.CreateClaimResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import javax.inject.Inject

class ClaimsRemoteDataSource @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun createClaimTicket(createClaimParamBody: CreateClaimParamBody): ApiResult<CreateClaimResponse> =
        ApiCallHelper.safeApiCall(
            apiCall = { createClaim2(createClaimParamBody) },
            errorMessage = "Cannot create claim ticket",
        )

    private suspend fun createClaim2(createClaimParamBody: CreateClaimParamBody): ApiResult<CreateClaimResponse> {
        // Each field is sent as its own multipart text part under the form name used as its key,
        // and the map is rebuilt on every call.
        val map = HashMap<String, RequestBody>()
        map["username"] = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            createClaimParamBody.username
        )
        map["email"] = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            createClaimParamBody.email
        )
        map["theme"] = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            createClaimParamBody.theme
        )
        map["category"] = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            createClaimParamBody.category
        )
        map["incident"] = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            createClaimParamBody.incident
        )
        map["comments"] = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            createClaimParamBody.comments
        )
        // The six order fields are added only as a group, and only when short_id is present. With
        // short_id "A1" and total null, total is still sent as an empty string. With short_id
        // null, none of the six is sent, even if total is set.
        if (createClaimParamBody.short_id != null) {
            map["short_id"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                createClaimParamBody.short_id
            )
            map["total"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                createClaimParamBody.total ?: ""
            )
            map["order_date"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                createClaimParamBody.order_date ?: ""
            )
            map["order_id"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                createClaimParamBody.order_id ?: ""
            )
            map["theme_type"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                createClaimParamBody.theme_type ?: ""
            )
            map["order_service_name"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                createClaimParamBody.order_service_name ?: ""
            )
        }
        // Stays null when there are no images, so the request goes out without an image part.
        var body: MultipartBody.Part? = null
        if (createClaimParamBody.images != null) {
            val file = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                createClaimParamBody.images!!
            )
            // The image data is sent as a single part named images with the fixed file name
            // tmpImg.jpg.
            body = MultipartBody.Part.createFormData("images", "tmpImg.jpg", file)
        }
        val response = stampsApi.createClaim(params = map, images = body).await()
        // Success needs both a successful status and a non-null body. A successful response
        // without a body also reaches the error branch, where ErrorBuilder receives that
        // response's error body.
        if (response.isSuccessful) {
            val serviceResponse: CreateClaimResponse? = response.body()
            if (serviceResponse != null) {
                return ApiResult.Success(
                    serviceResponse
                )
            }
        }
        return ApiResult.Error(
            ApiError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }


    suspend fun getThemes(): ApiResult<ClaimsThemesResponse> =
        ApiCallHelper.safeApiCall(
            apiCall = { fetchThemes() },
            errorMessage = "Cannot get themes Claim",
        )

    private suspend fun fetchThemes(): ApiResult<ClaimsThemesResponse> {
        // Uses the same mapping as claim creation: only a successful status with a non-null body
        // becomes Success.
        val response = stampsApi.getClaimThemes().await()
        if (response.isSuccessful) {
            val serviceResponse: ClaimsThemesResponse? = response.body()
            if (serviceResponse != null) {
                return ApiResult.Success(
                    serviceResponse
                )
            }
        }
        return ApiResult.Error(
            ApiError(
                ErrorBuilder().build(response.errorBody())
            )
        )
    }
}
