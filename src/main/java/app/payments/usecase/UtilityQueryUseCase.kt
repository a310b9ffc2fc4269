/*
 * Queries the repository for an online amount selection by utility ID and barcode reference, and
 * returns the query object nested inside the response.
 */
package app.payments.usecase

import errors.ApiError
import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.payments.model.Query
import javax.inject.Inject

open class UtilityQueryUseCase @Inject constructor(private val paymentsRepo: PaymentRepository2) {

    suspend fun getUtilityQuery(utilityId: String, barcodeReference: String): ApiResult<Query> {
        // Named arguments bind each String to its own parameter, so the two values of the same
        // type can't be swapped by position.
        return when(val result = paymentsRepo.getOnlineAmountSelection(utilityId = utilityId, barcodeReference = barcodeReference)) {
            is ApiResult.Success -> {
                // A success that carries a null value is reported as an error built from a new
                // StampsErrorMessage, not as an empty success.
                if(result.value == null)
                {
                    ApiResult.Error(ApiError(StampsErrorMessage()))
                }
                else{
                    var response: Query = result.value.data.query
                    ApiResult.Success(response)
                }
            }
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }
}
