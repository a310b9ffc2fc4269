/*
 * Open facade whose methods delegate to the Safely methods of PunchCardRemoteDataSource and return
 * their ApiResult unchanged; because it is open, subclasses can override it.
 */
package app.zallavex

import app.api.ApiResult
import com.eldevex.oxxo_core.premia.zallavex.model.PunchCardDetailResponse
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVexResponse
import javax.inject.Inject

open class PunchCardService @Inject constructor(private val dataSource: PunchCardRemoteDataSource) {
    open suspend fun getPunchCardDetail(punchCardId: String): ApiResult<PunchCardDetailResponse> {
        return dataSource.fetchPunchCardDetailSafely(punchCardId)
    }

    open suspend fun getZallaVex(limit: Int): ApiResult<ZallaVexResponse> {
        return dataSource.fetchZallaVexSafely(limit)
    }
}
