/*
 * Loads the FAQ, privacy policy and terms and conditions from StampsApi and turns each Retrofit
 * response into an ApiResult. Each public fetch method hands its matching load method and an error
 * message to ApiCallHelper.safeApiCall. Each load method awaits the call and returns Success with
 * the body when the response is successful and the body is present. Otherwise it returns an Error
 * built by ErrorBuilder from the error body.
 */
package app.info

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.more_about.faq.model.FaqResponse
import com.eldevex.oxxo_core.more_about.model.PrivacyPolicyResponse
import com.eldevex.oxxo_core.more_about.model.TermsAndConditionsResponse
import javax.inject.Inject

class MoreAboutRepository @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun fetchFaq(): ApiResult<FaqResponse> {
        return ApiCallHelper.safeApiCall(
            { loadFaq() }, "Cannot get faq"
        )
    }

    suspend fun loadFaq(): ApiResult<FaqResponse> {
        val retrofitResponse = stampsApi.getFaq().await()
        if (retrofitResponse.isSuccessful()) {
            val response = retrofitResponse.body()
            // The FAQ also needs a non-null questions list. A successful response with a null body
            // or null questions falls through to the error branch, where errorBody is parsed.
            if (response != null && response.data.questions != null) {
                return ApiResult.Success(response)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(retrofitResponse.errorBody())))
    }

    suspend fun loadPrivacyPolicy(): ApiResult<PrivacyPolicyResponse> {
        val retrofitResponse = stampsApi.getPrivacyPolicy().await()
        if (retrofitResponse.isSuccessful()) {
            val response = retrofitResponse.body()
            if (response != null) {
                return ApiResult.Success(response)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(retrofitResponse.errorBody())))
    }

    suspend fun fetchPrivacyPolicy(): ApiResult<PrivacyPolicyResponse> {
        return ApiCallHelper.safeApiCall(
            { loadPrivacyPolicy() }, "Cannot get privacy policy"
        )
    }

    suspend fun fetchTermsAndConditions(): ApiResult<TermsAndConditionsResponse> {
        return ApiCallHelper.safeApiCall(
            { loadTermsAndConditions() }, "Cannot get terms and conditions"
        )
    }

    suspend fun loadTermsAndConditions(): ApiResult<TermsAndConditionsResponse> {
        // Same pattern as loadPrivacyPolicy: the body is only checked for null, not for its
        // contents.
        val retrofitResponse = stampsApi.getTermsAndConditions().await()
        if (retrofitResponse.isSuccessful()) {
            val response = retrofitResponse.body()
            if (response != null) {
                return ApiResult.Success(response)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(retrofitResponse.errorBody())))
    }
}
