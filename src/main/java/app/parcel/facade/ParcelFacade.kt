/*
 * Forwards parcel detail and parcel item requests to ParcelRepository, suspending until each
 * returns its ApiResult.
 */
package app.parcel.facade

import app.api.ApiResult
import com.eldevex.oxxo_core.parcel.model.ParcelDetailResponse
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import parcel.ParcelRepository
import javax.inject.Inject

/**
 * Holds only the repository and keeps no state between calls.
 */
class ParcelFacade @Inject constructor(private val parcelItemsRepo: ParcelRepository){


    suspend fun getParcelDetail(id_service: String) : ApiResult<ParcelDetailResponse> {
        return parcelItemsRepo.getParcelDetail(id_service)
    }

    suspend fun getParcelItems(email: String) : ApiResult<ParcelItemsModelResponse> {
        return parcelItemsRepo.getParcelItems(email)
    }

}
