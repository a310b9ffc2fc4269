/*
 * Exposes a member's points balance by forwarding the member id to PointsBalanceSource and
 * returning its result unchanged.
 */
package app.points

import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse
import app.api.ApiResult
import javax.inject.Inject

class PointsBalanceRepository @Inject constructor(private val dataSource: PointsBalanceSource) {

    suspend fun getBalance(memberId: String): ApiResult<PointsBalanceResponse> {
        return dataSource.getBalance(memberId)
    }
}
