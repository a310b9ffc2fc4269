/*
 * Forwards each shipment query unchanged to the injected ShipmentStatusDataSource and hands back
 * its ApiResult as is, so callers handle both outcomes.
 */
package app.parcel.rating

import app.api.ApiResult
import com.eldevex.oxxo_core.posting.PostDetailResponse
import com.eldevex.oxxo_core.posting.ShipmentStatusRequest
import com.eldevex.oxxo_core.posting.StatusPostResponse
import javax.inject.Inject

class ShipmentInteractor @Inject constructor(
    private val repo: ShipmentStatusDataSource
) {
    suspend fun fetchStatus(email: String): ApiResult<StatusPostResponse> =
        repo.loadStatusByEmail(email)

    suspend fun fetchPostDetail(email: String): ApiResult<PostDetailResponse> =
        repo.loadPostDetailByEmail(email)

    /**
     * Unlike the two email lookups, this one queries by shipment request, yet returns the same
     * PostDetailResponse type.
     */
    suspend fun trackShipment(request: ShipmentStatusRequest): ApiResult<PostDetailResponse> =
        repo.loadPostDetailByShipment(request)
}
