/*
 * Passes ecommerce arrival-time requests straight to EcommerceArrivalRemoteDataSource. Its open
 * members can be overridden by subclasses.
 */
package app.orders

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.orders.model.EcommerceEstimatedArrivalTimeResponse
import javax.inject.Inject

open class EcommerceArrivalRepository @Inject constructor(private val dataSource: EcommerceArrivalRemoteDataSource) {

    open suspend fun getEcommerceArrivalTime(): ApiResult<EcommerceEstimatedArrivalTimeResponse> =
        dataSource.getEcommerceArrivalTime()
}
