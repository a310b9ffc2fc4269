/*
 * Looks up service details by service name and returns the whole response body. Success and Error
 * are rebuilt around the same value or exception.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.ServiceDetailsResponse
import javax.inject.Inject

class ServiceDetailsUseCase @Inject constructor(
    private val paymentsRepository: PaymentRepository2,
) {
    suspend fun getServiceDetails(serviceName: String): ApiResult<ServiceDetailsResponse> {
        // Uses the lookup by name, not the id-based getServiceDetails that ServiceUtilityUseCase
        // calls.
        return when (val response = paymentsRepository.getServiceDetailsByName(serviceName)) {
            is ApiResult.Success -> {
                ApiResult.Success(response.value)
            }
            is ApiResult.Error -> {
                ApiResult.Error(response.exception)
            }
        }
    }
}
