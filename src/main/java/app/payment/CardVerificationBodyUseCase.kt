/*
 * Sends a card id to CardRepository.deleteCard and returns the raw OkHttp ResponseBody it yields,
 * wrapped again as Success or Error.
 */
package app.payment

import app.api.ApiResult
import app.payment.cards.CardRepository
import okhttp3.ResponseBody
import javax.inject.Inject

class CardVerificationBodyUseCase @Inject constructor(private val repo: CardRepository) {

    suspend fun fetchCardVerificationBody(
        cardId: String
    ): ApiResult<ResponseBody> {

        return when (val result = repo.deleteCard(cardId)) {

            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
