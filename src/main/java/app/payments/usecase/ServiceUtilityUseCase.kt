/*
 * Gets a service by id and narrows the response to data.service. The class is open, so it can be
 * subclassed.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.ServiceUtility
import javax.inject.Inject

open class ServiceUtilityUseCase @Inject constructor(
    private val paymentsRepository: PaymentRepository2
) {
    suspend fun getServiceUtility(serviceId: String): ApiResult<ServiceUtility> {
        return when (val response = paymentsRepository.getServiceDetails(serviceId)) {
            is ApiResult.Success -> {
                // Everything in the response except data.service is dropped; the error branch
                // keeps the original exception.
                ApiResult.Success(response.value.data.service)
            }
            is ApiResult.Error -> {
                ApiResult.Error(response.exception)
            }
        }
    }
}
