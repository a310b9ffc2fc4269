/*
 * Picks one section of a carrier by loading the carrier's options by ID and searching the sections
 * list for a matching name, with repository errors passed on unchanged.
 */
package app.payments.usecase

import errors.ApiError
import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.payments.model.CarrierOption
import javax.inject.Inject

open class CarrierSectionOptionUseCase @Inject constructor(private val paymentsRepo: PaymentRepository2) {
    /**
     * A null or unmatched sectionName falls back to the first section, so for sections [A, B] a
     * request for "C" returns A.
     */
    suspend fun getCarrierSection(carrierId: String, sectionName: String?): ApiResult<CarrierOption>{
        return when (val result = paymentsRepo.getCarrierOptionsById(carrierId)) {
            is ApiResult.Success -> {
                val carrierSections = result.value.data.carrier.sections
                // A missing or empty section list is the only success that becomes an error,
                // because there is no first section to fall back on.
                if(carrierSections.isNullOrEmpty()) return ApiResult.Error(ApiError(StampsErrorMessage()))
                if(sectionName == null) return ApiResult.Success(carrierSections[0])
                // Names must match exactly, and if several sections share a name, find returns the
                // first.
                val targetSection = carrierSections.find {
                    section -> section.name == sectionName
                }
                if(targetSection == null) return ApiResult.Success(carrierSections[0])
                ApiResult.Success(targetSection)
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }

}
