/*
 * Wraps two StampsApi calls, fetching feedback content and posting an order rating, into ApiResult
 * values. Each private method awaits the response and returns Success with the body when the call
 * succeeded and a body is present, and Error built from the error body otherwise. The public
 * methods hand that work to safeApiCall along with a tag string.
 */
package app.feedback

import com.eldevex.oxxo_core.delivery.feedback.model.FeedbackModel
import com.eldevex.oxxo_core.delivery.feedback.model.RatingBody
import com.eldevex.oxxo_core.delivery.feedback.model.RatingResponse

import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class FeedbackDataSource @Inject constructor(private val stampsApi: StampsApi) {

    private suspend fun fetchFeedbackContent(): ApiResult<FeedbackModel> {
        stampsApi.getFeedbackContent().await().let { response ->
            if (response.isSuccessful) {
                // A successful response with a null body falls through to the Error branch below,
                // so ErrorBuilder then gets the error body of a successful response.
                response.body()?.let { return ApiResult.Success(it) }
            }

            return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }

    private suspend fun sendRating(
            orderId: String,
            ratingBody: RatingBody
    ): ApiResult<RatingResponse> {
        stampsApi.rateOrder(orderId, ratingBody).await().let { response ->
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult.Success(it) }
            }

            return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }

    suspend fun fetchFeedbackContentSafely(): ApiResult<FeedbackModel> = safeApiCall(
            tag = "Cannot get Feedback Content",
            apiCall = { fetchFeedbackContent() }
    )

    suspend fun sendRatingSafely(orderId: String, body: RatingBody): ApiResult<RatingResponse> =
            safeApiCall(
                    tag = "Cannot Send Feedback",
                    apiCall = { sendRating(orderId, body) }
            )

}
