/*
 * Use case for order feedback. It fetches the feedback content and sends a rating for an order,
 * each through FeedbackRepository, and returns the ApiResult unchanged.
 */
package app.di.session

import com.eldevex.oxxo_core.delivery.feedback.model.FeedbackModel
import com.eldevex.oxxo_core.delivery.feedback.model.RatingBody
import com.eldevex.oxxo_core.delivery.feedback.model.RatingResponse

import app.api.ApiResult
import app.feedback.FeedbackRepository
import javax.inject.Inject

/**
 * The class and both methods are open, so a subclass can override either call.
 */
open class FeedbackUseCase @Inject constructor(
    private val repo: FeedbackRepository
) {
    open suspend fun getFeedback(): ApiResult<FeedbackModel> {
        return repo.fetchFeedbackContent()
    }

    open suspend fun rateOrder(orderId: String, ratingBody: RatingBody): ApiResult<RatingResponse> {
        return repo.sendRating(orderId, ratingBody)
    }
}
