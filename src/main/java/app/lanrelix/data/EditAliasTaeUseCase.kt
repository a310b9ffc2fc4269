/*
 * Forwards an alias edit, made of the id and its edit body, to LanreLixRepository2.editAlias and
 * returns the repository's ApiResult unchanged.
 */
package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.EditAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponseData
import javax.inject.Inject

class EditAliasTaeUseCase @Inject constructor(
    private val repo: LanreLixRepository2
) {

    /**
     * Neither id nor bodyParam is checked here; both reach the repository as given.
     */
    suspend fun editAlias(id: String, bodyParam: EditAliasTAEBodyRequest): ApiResult<FastPaymentsAliasDetailResponseData> =
        repo.editAlias(id, bodyParam)
}
