/*
 * Two invoke overloads, picked by argument type, route to the orders repository: an order id
 * fetches the cancellation motives, and a request body saves a chosen motive.
 */
package app.delivery2

import app.api.ApiResult
import app.orders.OrdersRepository2
import com.eldevex.oxxo_core.delivery.orders.model.CancellationMotivesResponse
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotiveResponse
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotivesRequestBody
import javax.inject.Inject

open class CancellationMotivesUseCase @Inject constructor(
    private val repo: OrdersRepository2
) {
    open suspend operator fun invoke(orderId: String): ApiResult<CancellationMotivesResponse> =
        repo.cancellationMotives(orderId)

    /**
     * Kotlin picks this overload over the String one only when a
     * SaveCancellationMotivesRequestBody is passed.
     */
    open suspend operator fun invoke(requestBody: SaveCancellationMotivesRequestBody): ApiResult<SaveCancellationMotiveResponse> =
        repo.saveCancellationMotive(requestBody)
}
