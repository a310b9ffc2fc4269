/*
 * Exposes the card operations by forwarding each call unchanged to CardRemoteDataSource, which
 * returns the ApiResult without further mapping.
 */
package app.payment.cards

import app.api.ApiResult
import com.eldevex.oxxo_core.payment_options.model.AddCardRequestBody
import com.eldevex.oxxo_core.payment_options.model.AddCardResponse
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountRequest
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountResponse
import com.eldevex.oxxo_core.payment_options.model.CardVerificationResponse
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * The class and every method are open, so a subclass can override any single card operation while
 * keeping the others.
 */
open class CardRepository @Inject constructor(private val dataSource: CardRemoteDataSource) {

    open suspend fun addCard(body: AddCardRequestBody): ApiResult<AddCardResponse> {
        return dataSource.addCard(body)
    }

  /**
   * The amount argument becomes the request body for the verification amount call.
   */
  open suspend fun confirmCardAmount(cardId: String, amount: CardVerificationAmountRequest): ApiResult<CardVerificationAmountResponse> {
    return dataSource.confirmCardAmount(cardId, amount)
  }

  open suspend fun deleteCard(cardId: String): ApiResult<ResponseBody> {
    return dataSource.deleteCard(cardId)
  }

  open suspend fun verifyCard(cardId: String): ApiResult<CardVerificationResponse> {
    return dataSource.verifyCard(cardId)
  }
}
