/*
 * Looks up a fee for a service and an amount through the payment repository and returns only the
 * response's data field, passing errors on unchanged.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.OxxoFee
import javax.inject.Inject

class OxxoFeeUseCase @Inject constructor(private val paymentsRepo: PaymentRepository2) {
    /**
     * The amount arrives as a String and goes to the repository without any parsing or checking
     * here.
     */
    suspend fun getOxxoFee(id_service: String, amount: String): ApiResult<OxxoFee>{
        return when (val result = paymentsRepo.getOxxoFee(id_service,amount)) {
            is ApiResult.Success -> {
                ApiResult.Success(result.value.data)
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }
}
