package usecases

import app.address.CoverageRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageAreaCheckResponseData
import javax.inject.Inject

/**
 * Asks whether a point lies in a coverage area of the given store type.
 */
class ConfirmCoverageUseCase @Inject constructor(private val coverageRepository: CoverageRepository) {

    suspend operator fun invoke(
        lat: Double,
        lng: Double,
        near: Int,
        type_store: String
    ): ApiResult<CoverageAreaCheckResponseData> = coverageRepository.checkCoverage(lat, lng, near, type_store)
}
