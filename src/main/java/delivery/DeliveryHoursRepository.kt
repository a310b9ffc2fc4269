/*
 * Passes delivery-hour requests straight to DeliveryHoursRemoteSource with no caching or
 * transformation and returns its ApiResult unchanged. The class and method are open, so they can
 * be overridden.
 */
package delivery

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.DeliveryHoursResponse
import javax.inject.Inject

open class DeliveryHoursRepository @Inject constructor(private val remoteDataSource: DeliveryHoursRemoteSource) {

    open suspend fun getDeliveryHours(
        lat: Double,
        lng: Double,
        typeStore: String
    ): ApiResult<DeliveryHoursResponse> {
        return remoteDataSource.loadDeliveryHours(lat, lng, typeStore)
    }
}
