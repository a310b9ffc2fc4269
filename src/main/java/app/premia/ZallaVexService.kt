/*
 * Injectable wrapper that forwards a limit to PunchCardService.getZallaVex and returns its
 * ApiResult untouched.
 */
package app.premia

import app.api.ApiResult
import app.zallavex.PunchCardService
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVexResponse
import javax.inject.Inject

class ZallaVexService @Inject constructor(private val repo: PunchCardService) {
    suspend fun getZallaVex(limit: Int): ApiResult<ZallaVexResponse> {
        // Passing limit by name keeps it bound to the repository's limit parameter even if that
        // signature is reordered.
        return repo.getZallaVex(limit = limit)
    }
}
