/*
 * Forwards feedback content requests and order ratings to the safe variants in FeedbackDataSource
 * and returns their ApiResult unchanged; the class and both methods are open so they can be
 * overridden.
 */
package app.feedback

import com.eldevex.oxxo_core.delivery.feedback.model.FeedbackModel
import com.eldevex.oxxo_core.delivery.feedback.model.RatingBody
import com.eldevex.oxxo_core.delivery.feedback.model.RatingResponse

import app.api.ApiResult
import javax.inject.Inject

open class FeedbackRepository @Inject constructor(
        private val datasource: FeedbackDataSource
) {

    open suspend fun fetchFeedbackContent(): ApiResult<FeedbackModel> {
        return datasource.fetchFeedbackContentSafely()
    }

    open suspend fun sendRating(
            orderId: String,
            ratingBody: RatingBody
    ): ApiResult<RatingResponse> {
        return datasource.sendRatingSafely(orderId, ratingBody)
    }

}
