/*
 * Fetches the estimated e-commerce arrival time from its repository with no arguments, adding
 * nothing beyond delegating the call.
 */
package app.delivery2

import app.api.ApiResult
import app.orders.EcommerceArrivalRepository
import com.eldevex.oxxo_core.delivery.orders.model.EcommerceEstimatedArrivalTimeResponse
import javax.inject.Inject

open class EstimatedArrivalTimeUseCase @Inject constructor(
    private val repo: EcommerceArrivalRepository
) {
    open suspend operator fun invoke(): ApiResult<EcommerceEstimatedArrivalTimeResponse> =
        repo.getEcommerceArrivalTime()
}
