/*
 * Rejects an empty redeem code, then asks the gifting repository to redeem it.
 */
package gifting

import app.api.ApiResult
import app.gifting.GiftRepository
import com.eldevex.oxxo_core.gifting.model.RedeemGiftResponse
import javax.inject.Inject

class RedeemGiftUseCase @Inject constructor(private val giftingRepo: GiftRepository) {
    suspend fun redeemGift(code: String): ApiResult<RedeemGiftResponse> {
        // This is thrown as an IllegalStateException rather than returned as ApiResult.Error, so
        // callers must catch it.
        if (code.isEmpty()) {
            throw IllegalStateException("Redeem code cannot be empty")
        }
        return giftingRepo.redeemGift(code)
    }

}
