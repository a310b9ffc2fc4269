/*
 * Passes each RFC and tax-data request straight to the matching Safe method on RfcService and
 * returns that ApiResult unchanged, with no caching or mapping. The class and every method are
 * open, so a subclass or test double can override single calls.
 */
package app.invoices

import app.api.ApiResult
import com.eldevex.oxxo_core.invoices.model.AddressDataModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCRequestModel
import com.eldevex.oxxo_core.invoices.model.DeleteRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse
import com.eldevex.oxxo_core.invoices.model.TaxRegimeModelResponse
import com.eldevex.oxxo_core.invoices.model.TypeOfTaxpayerModelResponse
import javax.inject.Inject

open class RfcRepository @Inject constructor(
    private val dataSource: RfcService
) {

    open suspend fun createRfc(rfcData:CreateRFCRequestModel): ApiResult<CreateRFCModelResponse> {
        return dataSource.createRfcSafe(rfcData)
    }

    /**
     * orderBy is passed through unchecked; its accepted values depend on the service.
     */
    open suspend fun getMyRfcs(orderBy: String): ApiResult<MyRFCSModelResponse> {
        return dataSource.listRfcsSafe(orderBy)
    }

    open suspend fun deleteRfc(rfcId: String): ApiResult<DeleteRFCModelResponse> {
        return dataSource.deleteRfcSafe(rfcId)
    }

    open suspend fun getTypeOfTaxpayers(): ApiResult<TypeOfTaxpayerModelResponse> {
        return dataSource.getTypesOfTaxpayerSafe()
    }

    open suspend fun getTaxRegimes(
            typeOfTaxpayer: String
    ): ApiResult<TaxRegimeModelResponse> {
        // The taxpayer type string is forwarded as given, so regimes returned depend only on the
        // service's handling of it.
        return dataSource.getTaxRegimesSafe(typeOfTaxpayer)
    }

    open suspend fun getAddressData(
            zipcode: String
    ): ApiResult<AddressDataModelResponse> {
        return dataSource.getAddressDataSafe(zipcode)
    }
}
