/*
 * Passes a CFDI lookup by id and origen straight to CfdiRepository and returns its ApiResult
 * unchanged.
 */
package app.di.data

import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse

import app.api.ApiResult
import app.invoices.CfdiRepository
import javax.inject.Inject

class CfdiUseCase @Inject constructor(private val invoicesRepo: CfdiRepository) {

    suspend fun getCfdi(id: String, origen: String): ApiResult<CFDIModelResponse> {
        return invoicesRepo.fetchCfdi(id, origen)

    }

}
