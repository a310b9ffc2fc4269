package app.claims.data

import app.api.ApiResult
import com.eldevex.oxxo_core.claims.model.ClientClaimsModel
import javax.inject.Inject

/**
 * Repository: única responsabilidad — traer los reclamos del cliente.
 */
open class ClientClaimsRepository @Inject constructor(private val dataSource: ClientClaimsDataSource) {

    /**
     * Delegates unchanged. It is open so that a subclass can supply other claims.
     */
    open suspend fun getClientClaims(): ApiResult<ClientClaimsModel> =
        dataSource.getClientClaims()
}
