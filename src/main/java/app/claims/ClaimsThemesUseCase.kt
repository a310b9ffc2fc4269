/*
 * Fetches claim themes by passing straight through to the claims repository and returning its
 * result unchanged.
 */
package app.claims

import com.eldevex.oxxo_core.claims.model.ClaimsThemesResponse
import app.api.ApiResult
import app.claims.data.ClaimsRepository
import javax.inject.Inject

class ClaimsThemesUseCase @Inject constructor(private val repo: ClaimsRepository) {
    suspend fun fetchThemes(): ApiResult<ClaimsThemesResponse> = repo.getThemes()
}
