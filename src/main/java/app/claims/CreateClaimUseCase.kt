/*
 * Creates a claim by handing the request body straight to the claims repository and returning its
 * result unchanged.
 */
package app.claims

import com.eldevex.oxxo_core.claims.model.CreateClaimParamBody
import com.eldevex.oxxo_core.claims.model.CreateClaimResponse
import app.api.ApiResult
import app.claims.data.ClaimsRepository
import javax.inject.Inject

class CreateClaimUseCase @Inject constructor(private val repo: ClaimsRepository) {
    suspend fun createClaim(bodyParams: CreateClaimParamBody): ApiResult<CreateClaimResponse> =
        repo.createClaim(bodyParams)
}
