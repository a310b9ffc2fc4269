/*
 * Builds the change-payment request for an order and sends it through the payment method
 * repository, returning the repository's ApiResult as is.
 */
package app.delivery2

import app.api.ApiResult
import app.orders.PaymentMethodRepository
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodBody
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodRequestBody
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodResponse
import javax.inject.Inject

open class ChangePaymentMethodUseCase @Inject constructor(
    private val repo: PaymentMethodRepository
) {
    open suspend operator fun invoke(
        orderId: String,
        cardId: String,
        paymentType: String,
        reference: String
    ): ApiResult<ChangePaymentMethodResponse> {
        // The cardId becomes the body's id, and paymentType and reference go in unchanged under
        // the nested payment method; orderId is passed beside the body, not inside it.
        return repo.changePaymentMethod(
            ChangePaymentMethodRequestBody(
                paymentMethod = ChangePaymentMethodBody(
                    id = cardId,
                    type = paymentType,
                    reference = reference
                )
            ),
            orderId = orderId
        )
    }
}
