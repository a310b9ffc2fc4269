/*
 * Wraps three card-related repository calls for callers that work with ApiResult.
 * checkCardAvailable passes the repository result through by rewrapping it. getPaymentMethods
 * keeps only the card list of its response. validateCard returns the repository result as it is.
 * All three are suspend functions, so they must run in a coroutine, and errors keep the
 * repository's own exception.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.CardAvailableEcommerceResponse
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.eldevex.oxxo_core.payments.model.ResponseValidateCard
import javax.inject.Inject

class CardUseCase @Inject constructor(
    private val paymentsRepository: PaymentRepository2
) {
    suspend fun checkCardAvailable(): ApiResult<CardAvailableEcommerceResponse> {
        // A new Success or Error is built around the same value or exception, so the caller sees
        // the repository outcome with nothing added or removed.
        return when (val response = paymentsRepository.getAvailableCards()) {
            is ApiResult.Success -> {
                ApiResult.Success(response.value)
            }
            is ApiResult.Error -> {
                ApiResult.Error(response.exception)
            }
        }
    }

    suspend fun getPaymentMethods(): ApiResult<List<PaymentMethod>> {
        // Only data.cards is kept from the response; the rest of the payload is dropped.
        return when (val response = paymentsRepository.getPaymentMethods()) {
            is ApiResult.Success -> {
                // A null card list becomes an empty list, so Success never carries null.
                ApiResult.Success(
                    response.value.data.cards ?: listOf()
                )
            }

            is ApiResult.Error -> {
                ApiResult.Error(response.exception)
            }
        }
    }

    suspend fun validateCard(idCard: String): ApiResult<ResponseValidateCard> {
        // idCard is passed on as given, with no mapping of the result.
        return paymentsRepository.validateCard(idCard)
    }
}
