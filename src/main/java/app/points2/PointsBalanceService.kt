/*
 * Forwards a member id to PointsBalanceRepository.getBalance and returns that ApiResult unchanged,
 * adding no checks or mapping.
 */
package app.points2

import app.api.ApiResult
import app.points.PointsBalanceRepository
import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse
import javax.inject.Inject

class PointsBalanceService @Inject constructor(
    private val repo: PointsBalanceRepository
) {
    suspend fun fetchPointsBalance(memberId: String): ApiResult<PointsBalanceResponse> {
        return repo.getBalance(memberId)
    }
}
