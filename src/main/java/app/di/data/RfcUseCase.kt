/*
 * Use case for a user's RFC tax records: listing, creating and deleting them. It also covers
 * lookups for taxpayer types, tax regimes for a taxpayer type and address data by zip code. RFC
 * calls forward to RfcRepository unchanged, and email validation goes to ProfileRepository2, so
 * the class depends on both repositories.
 */
package app.di.data

import com.eldevex.oxxo_core.invoices.model.AddressDataModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCRequestModel
import com.eldevex.oxxo_core.invoices.model.DeleteRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse
import com.eldevex.oxxo_core.invoices.model.TaxRegimeModelResponse
import com.eldevex.oxxo_core.invoices.model.TypeOfTaxpayerModelResponse
import com.eldevex.oxxo_core.profile.model.ValidEmailModel

import app.api.ApiResult
import app.invoices.RfcRepository
import app.profile2.ProfileRepository2
import javax.inject.Inject

class RfcUseCase @Inject constructor(
    private val myInvoicesRepo: RfcRepository,
    private val userProfileRepo: ProfileRepository2
) {

    suspend fun getMyRfcs(orderBy: String): ApiResult<MyRFCSModelResponse> {
        return myInvoicesRepo.getMyRfcs(orderBy)
    }

    suspend fun deleteRfc(rfcId: String): ApiResult<DeleteRFCModelResponse>{
        return myInvoicesRepo.deleteRfc(rfcId)
    }

    suspend fun getTypesOfTaxpayer(): ApiResult<TypeOfTaxpayerModelResponse>{
        return myInvoicesRepo.getTypeOfTaxpayers()
    }

    /**
     * The chosen taxpayer type is passed straight on as the only query input.
     */
    suspend fun getTaxRegimes(typeOfTaxpayer: String): ApiResult<TaxRegimeModelResponse>{
        return myInvoicesRepo.getTaxRegimes(typeOfTaxpayer)
    }

    /**
     * Goes to the repository's getAddressData; nothing here checks the zip code.
     */
    suspend fun getAddressByZipcode(zipcode: String): ApiResult<AddressDataModelResponse>{
        return myInvoicesRepo.getAddressData(zipcode)
    }

    suspend fun createRfc(rfcData: CreateRFCRequestModel): ApiResult<CreateRFCModelResponse>{
        return myInvoicesRepo.createRfc(rfcData)
    }

    /**
     * Rebuilds the profile repository's Success or Error with the same value or exception. The
     * when has no else branch, so it relies on these being the only cases of ApiResult.
     */
    suspend fun validateEmail(email: String): ApiResult<ValidEmailModel> {
        return when (val response= userProfileRepo.validateEmail(email)) {
            is ApiResult.Success -> ApiResult.Success(response.value)
            is ApiResult.Error -> ApiResult.Error(response.exception)
        }
    }

}
