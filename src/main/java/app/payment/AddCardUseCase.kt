/*
 * Adding a card is a single suspend call: the request body goes to CardRepository.addCard and the
 * result comes back with the same meaning.
 */
package app.payment

import app.api.ApiResult
import app.payment.cards.CardRepository
import com.eldevex.oxxo_core.payment_options.model.AddCardRequestBody
import com.eldevex.oxxo_core.payment_options.model.AddCardResponse
import javax.inject.Inject

class AddCardUseCase @Inject constructor(private val repo: CardRepository) {

    suspend fun addCard(addCardRequestBody: AddCardRequestBody): ApiResult<AddCardResponse> {

        // Success and Error are each rebuilt as a new ApiResult of the same kind, and the when
        // covers both cases of ApiResult.
        return when (val result = repo.addCard(addCardRequestBody)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }

}
