package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse
import javax.inject.Inject

/**
 * Does no checks of its own, so bodyRequest must be valid before this is called. The repository
 * result is returned unchanged.
 */
class CreateAliasTaeUseCase @Inject constructor(
    private val repo: LanreLixRepository2
) {
    /**
     * Creates a QR/TAE alias.
     *
     * @return [ApiResult.Success] with the creation response, [ApiResult.Error] otherwise.
     */
    suspend fun createAliasTae(bodyRequest: CreateAliasTAEBodyRequest): ApiResult<CreateAliasTAEResponse> =
        repo.createAliasTae(bodyRequest)
}
