/*
 * Loads a participation record for a barcode and keeps the session's loyalty, marketing and medium
 * IDs in step with the outcome.
 */
package participation.service

import app.api.ApiResult
import app.participation.ParticipationUseCase
import app.session.BrightIdListener
import com.eldevex.oxxo_core.participation.model.ParticipationResponse
import javax.inject.Inject

open class ParticipationService @Inject constructor(
  private val participationRepo: ParticipationUseCase,
  private val stampsSession: BrightIdListener
) {

  suspend fun loadParticipation(barcodeNumber: String): ApiResult<ParticipationResponse> {
    // Only an empty string is rejected here, and it throws before any request is made.
    if (barcodeNumber.isEmpty()) throw IllegalStateException("Barcode number cannot be null or empty")
    val result = participationRepo.execute(barcodeNumber)
    return when (result) {
      is ApiResult.Success -> {
        stampsSession.setLoyaltyId(result.value.loyaltyIdentity)
        stampsSession.setMarketingId(result.value.loyaltyMarketingId)
        stampsSession.setMediumId(result.value.loyaltyMediumId)
        // Returns a new Success that wraps the same value.
        ApiResult.Success(result.value)
      }
      is ApiResult.Error -> {
        // Clearing all three IDs on error keeps values from an earlier successful load from
        // staying in the session.
        stampsSession.setLoyaltyId("")
        stampsSession.setMarketingId("")
        stampsSession.setMediumId("")
        ApiResult.Error(result.exception)
      }
    }
  }
}
