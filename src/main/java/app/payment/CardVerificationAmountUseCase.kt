/*
 * Submits a card's verification amount by passing the card id and the
 * CardVerificationAmountRequest to CardRepository.confirmCardAmount, then returns that result.
 */
package app.payment

import app.api.ApiResult
import app.payment.cards.CardRepository
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountRequest
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountResponse
import javax.inject.Inject

class CardVerificationAmountUseCase @Inject constructor(private val repo: CardRepository) {

    suspend fun submitCardVerificationAmount(cardId: String, amount: CardVerificationAmountRequest): ApiResult<CardVerificationAmountResponse> {
        // The value or exception is copied into a new ApiResult of the same kind, so callers see
        // the same outcome as the repository.
        return when (val result = repo.confirmCardAmount(cardId, amount)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
