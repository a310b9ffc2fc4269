package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponse
import javax.inject.Inject

/**
 * Takes no parameters and returns the fetchTaeOperators result unchanged, success or error.
 */
class GetTaeOperatorsUseCase @Inject constructor(
    private val repo: LanreLixRepository2
) {
    /**
     * Returns the list of TAE operators.
     *
     * @return [ApiResult.Success] with the operators, [ApiResult.Error] otherwise.
     */
    suspend fun getTaeOperators(): ApiResult<TAEOperatorsResponse> =
        repo.fetchTaeOperators()
}
