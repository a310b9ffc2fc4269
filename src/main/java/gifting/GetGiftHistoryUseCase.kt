/*
 * Fetches the gift history by delegating directly to the gifting repository, with no checks or
 * changes to its result.
 */
package gifting

import app.api.ApiResult
import app.gifting.GiftRepository
import com.eldevex.oxxo_core.gifting.model.GiftHistoryResponse
import javax.inject.Inject

class GetGiftHistoryUseCase @Inject constructor(private val giftingRepo: GiftRepository) {
    suspend fun getGiftHistory(): ApiResult<GiftHistoryResponse> = giftingRepo.getGiftHistory()
}
