/*
 * Fetches the receipt for one order id and unwraps the response to its data field. On failure,
 * errorMetaData() is called on the exception before that same exception is returned.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.ReceiptData
import javax.inject.Inject

class ReceiptUseCase @Inject constructor(
    private val paymentsRepository: PaymentRepository2
) {
    suspend fun getReceipt(orderId: String): ApiResult<ReceiptData> {
        return when (val result = paymentsRepository.getReceipt(orderId)) {
            is ApiResult.Success -> {
                ApiResult.Success(result.value.data)
            }
            is ApiResult.Error -> {
                // Called only for its effect; its return value is discarded, and the Error below
                // still carries the original exception.
                result.exception.errorMetaData()
                ApiResult.Error(result.exception)
            }
        }
    }


}
