/*
 * Forwards e-commerce data requests to EcommerceRepository.fetch and returns its nullable
 * ApiResult as is, adding no handling of its own.
 */
package ecommerce

import app.api.ApiResult
import app.ecommerce2.EcommerceRepository
import com.eldevex.oxxo_core.ecommerce.model.EcommerceResponse
import javax.inject.Inject

class EcommerceUseCase @Inject constructor(private val repo: EcommerceRepository) {

    suspend fun getEcommerceData(): ApiResult<EcommerceResponse>? {
        return repo.fetch()
    }
}
