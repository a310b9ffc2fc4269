/*
 * Exposes claim creation and theme lookup by passing each call straight to ClaimsRemoteDataSource
 * and returning its ApiResult unchanged. All request building and error mapping stay in the data
 * source.
 */
package app.claims.data

import app.api.ApiResult
import com.eldevex.oxxo_core.claims.model.ClaimsThemesResponse
import com.eldevex.oxxo_core.claims.model.CreateClaimParamBody
import com.eldevex.oxxo_core.claims.model.CreateClaimResponse
import javax.inject.Inject

/**
 * Arquitectura: API -> DataSource -> Repository.
 */
open class ClaimsRepository @Inject constructor(private val dataSource: ClaimsRemoteDataSource) {

    open suspend fun createClaim(createClaimParamBody: CreateClaimParamBody): ApiResult<CreateClaimResponse> =
        dataSource.createClaimTicket(createClaimParamBody)

    open suspend fun getThemes(): ApiResult<ClaimsThemesResponse> = dataSource.getThemes()
}
