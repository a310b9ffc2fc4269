/*
 * Forwards the point and the near value to CoverageRepository.listCoverage and returns its
 * ApiResult unchanged. Unlike ConfirmCoverageUseCase, it takes no store type.
 */
package usecases

import app.address.CoverageRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageResponseData
import javax.inject.Inject

/**
 * The coverage areas around a point.
 */
class ListCoverageAreasUseCase @Inject constructor(private val coverageRepository: CoverageRepository) {

    suspend operator fun invoke(lat: Double, lng: Double, near: Int): ApiResult<CoverageResponseData> =
        coverageRepository.listCoverage(lat, lng, near)
}
