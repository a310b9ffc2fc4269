/*
 * Gives callers parcel detail and parcel history by forwarding each call, with its argument
 * unchanged, to ParcelDataSource and returning its ApiResult as is.
 */
package parcel

import app.api.ApiResult
import com.eldevex.oxxo_core.parcel.model.ParcelDetailResponse
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import javax.inject.Inject

/**
 * Both methods are open, so a subclass can override them.
 */
open class ParcelRepository @Inject constructor(private val dataSource: ParcelDataSource) {

    open suspend fun getParcelDetail(idService: String): ApiResult<ParcelDetailResponse> {
        return dataSource.getParcelDetail(idService)
    }

    open suspend fun getParcelItems(email: String): ApiResult<ParcelItemsModelResponse> {
        return dataSource.getParcelItems(email)
    }
}
