/*
 * Passes CFDI lookups by id and origen straight to CfdiDataSource.fetchRfcs and returns its
 * ApiResult unchanged.
 */
package app.invoices

import app.api.ApiResult
import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse
import javax.inject.Inject

class CfdiRepository @Inject constructor(private val dataSource: CfdiDataSource)  {
    suspend fun fetchCfdi(id: String, origen: String): ApiResult<CFDIModelResponse> {
        return dataSource.fetchRfcs(id, origen)
    }
}
