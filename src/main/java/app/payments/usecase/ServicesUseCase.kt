/*
 * Loads the first page of services and maps each entry to a Payment. It returns them with the
 * total from the response metadata.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.Payment
import com.eldevex.oxxo_core.payments.model.PaymentsResponse
import javax.inject.Inject

open class ServicesUseCase @Inject constructor(
    private val paymentsRepository: PaymentRepository2
) {
    suspend fun loadServicePayments(itemsPerPage: Int): ApiResult<PaymentsResponse> {
        // The page is fixed at 1, so only the first itemsPerPage services are ever requested.
        return when (val response = paymentsRepository.getServices(itemsPerPage, 1)) {
            is ApiResult.Success -> {
                val payments = response.value.data.services.map {
                    Payment(it.id, it.image, it.name, it.operation)
                }
                // The third argument is an empty string here, while TopUpsUseCase passes the
                // response banner in that slot.
                ApiResult.Success(PaymentsResponse(payments, response.value.meta.total, ""))
            }
            is ApiResult.Error -> {
                ApiResult.Error(response.exception)
            }
        }
    }
}
