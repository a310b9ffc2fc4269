/*
 * Injectable wrapper that forwards a punch card id to PunchCardService.getPunchCardDetail and
 * returns its ApiResult untouched, adding no caching, mapping or error handling.
 */
package app.premia

import app.api.ApiResult
import app.zallavex.PunchCardService
import com.eldevex.oxxo_core.premia.zallavex.model.PunchCardDetailResponse
import javax.inject.Inject

class PunchCardDetailService @Inject constructor(private val repo: PunchCardService) {
    suspend fun getPunchCardDetail(punchCardId: String): ApiResult<PunchCardDetailResponse> {
        return repo.getPunchCardDetail(punchCardId)
    }
}
