package app.invoices

import app.api.ApiResult
import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse

class CfdiRepository (private val dataSource: CfdiDataSource)  {
    /**
     * Delegates to dataSource.fetchRfcs, which returns the CFDI for this folio and origen.
     */
    suspend fun fetchCfdi(id: String, origen: String): ApiResult<CFDIModelResponse> {
        return dataSource.fetchRfcs(id, origen)
    }
}
