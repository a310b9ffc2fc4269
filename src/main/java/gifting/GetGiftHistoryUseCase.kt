package gifting

import app.api.ApiResult
import app.gifting.GiftRepository
import com.eldevex.oxxo_core.gifting.model.GiftHistoryResponse

class GetGiftHistoryUseCase(private val giftingRepo: GiftRepository) {
    /**
     * No validation here; the result comes straight from GiftRepository.
     */
    suspend fun getGiftHistory(): ApiResult<GiftHistoryResponse> = giftingRepo.getGiftHistory()
}
