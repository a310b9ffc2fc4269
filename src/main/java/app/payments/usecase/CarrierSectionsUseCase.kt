/*
 * Loads a carrier's options by ID and returns only its list of sections, passing repository errors
 * on unchanged.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.CarrierOption
import javax.inject.Inject

open class CarrierSectionsUseCase @Inject constructor(private val paymentsRepo: PaymentRepository2) {
    suspend fun getCarrierSections(carrierId: String): ApiResult<List<CarrierOption>>{
        return when (val result = paymentsRepo.getCarrierOptionsById(carrierId)) {
            is ApiResult.Success -> {
                val response = result.value.data.carrier.sections
                // A null section list becomes an empty list, so a success always carries a
                // non-null list and callers need not check for null.
                val sections = if (response == null) {
                    emptyList<CarrierOption>()
                } else {
                    response
                }
                ApiResult.Success(sections)
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }

}
