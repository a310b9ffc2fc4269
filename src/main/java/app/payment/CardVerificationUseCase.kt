/*
 * Asks for verification of one card: the id goes to CardRepository.verifyCard, and the
 * CardVerificationResponse or exception comes back in a new ApiResult.
 */
package app.payment

import app.api.ApiResult
import app.payment.cards.CardRepository
import com.eldevex.oxxo_core.payment_options.model.CardVerificationResponse
import javax.inject.Inject

class CardVerificationUseCase @Inject constructor(private val repo: CardRepository) {

    suspend fun requestCardVerification(cardId: String): ApiResult<CardVerificationResponse> {
        return when (val result = repo.verifyCard(cardId)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
