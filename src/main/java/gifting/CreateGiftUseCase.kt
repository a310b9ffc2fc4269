/*
 * Rejects an empty points amount, then passes it unchanged to the gifting repository to create a
 * gift.
 */
package gifting

import app.api.ApiResult
import app.gifting.GiftRepository
import com.eldevex.oxxo_core.gifting.model.CreateGiftResponse
import javax.inject.Inject

class CreateGiftUseCase @Inject constructor(
    private val giftingRepo: GiftRepository
) {
    suspend fun createGift(amountPoints: String): ApiResult<CreateGiftResponse> {
        // Only a zero-length string throws here; a string of spaces still reaches the repository.
        if (amountPoints.isEmpty()) {
            throw IllegalStateException("Amount of points cannot be empty")
        }
        return giftingRepo.createGift(amountPoints)
    }

}
