package app.claims

import com.eldevex.oxxo_core.claims.model.ClaimsThemesResponse
import app.api.ApiResult
import app.claims.data.ClaimsRepository

class ClaimsThemesUseCase(private val repo: ClaimsRepository) {
    /**
     * Passes the repository result through unchanged, errors included.
     */
    suspend fun fetchThemes(): ApiResult<ClaimsThemesResponse> = repo.getThemes()
}
