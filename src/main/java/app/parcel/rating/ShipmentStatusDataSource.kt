/*
 * Forwards each shipment-status lookup, by email or by shipment request, straight to the
 * repository's matching safe fetch method and returns its result unchanged.
 */
package app.parcel.rating

import com.eldevex.oxxo_core.posting.ShipmentStatusRequest
import javax.inject.Inject

/**
 * Holds no state of its own; the injected repository does all the network work.
 */
open class ShipmentStatusDataSource @Inject constructor(private val dataSource: ShipmentStatusRepository) {

    open suspend fun loadPostDetailByEmail(email: String) =
        dataSource.fetchPostDetailByEmailSafely(email)

    open suspend fun loadStatusByEmail(email: String) = dataSource.fetchStatusByEmailSafely(email)

    open suspend fun loadPostDetailByShipment(shipmentStatusRequest: ShipmentStatusRequest) = dataSource.fetchPostDetailByShipmentSafely(shipmentStatusRequest)

}
