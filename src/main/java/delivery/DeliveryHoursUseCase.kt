/*
 * Forwards delivery-hour lookups to DeliveryHoursRepository unchanged, giving callers an open
 * entry point for latitude, longitude and store-type queries.
 */
package delivery

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.DeliveryHoursResponse
import javax.inject.Inject

open class DeliveryHoursUseCase @Inject constructor(private val repo: DeliveryHoursRepository) {

    open suspend fun getDeliveryHours(
        lat: Double,
        lng: Double,
        typeStore: String
    ): ApiResult<DeliveryHoursResponse> {
        return repo.getDeliveryHours(lat, lng, typeStore)
    }
}
