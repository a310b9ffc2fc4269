/*
 * Fetches carrier options from the payment repository, either by carrier name or by carrier ID,
 * and returns the repository's outcome rebuilt as a new ApiResult.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.CarrierOptionsResponse
import javax.inject.Inject

class CarrierOptionsUseCase @Inject constructor(private val paymentsRepo: PaymentRepository2) {
    suspend fun getCarrierOptionsByName(carrierName: String): ApiResult<CarrierOptionsResponse>{
        // The response value passes through unchanged; only the ApiResult wrapper is rebuilt.
        return when (val result = paymentsRepo.getCarrierOptions(carrierName)) {
            is ApiResult.Success -> {

                    ApiResult.Success(

                        result.value

                    )
                }

            is ApiResult.Error -> {
                // Errors keep the repository's exception, so callers see the original failure.
                ApiResult.Error(result.exception)
            }
        }
    }

    /**
     * This works like the name lookup but calls the repository's ID-based query instead.
     */
    suspend fun getCarrierOptionsById(carrierID: String): ApiResult<CarrierOptionsResponse>{
        return when (val result = paymentsRepo.getCarrierOptionsById(carrierID)) {
            is ApiResult.Success -> {

                ApiResult.Success(

                    result.value

                )
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }
}
