/*
 * Wraps six calls on the injected StampsApi so that each one returns an ApiResult: RFC create,
 * list and delete, plus lookups for an address by zipcode, tax regimes and taxpayer types. Each
 * public method ending in Safe passes its private twin to ApiCallHelper.safeApiCall as a lambda,
 * together with a fixed message. The private method awaits the StampsApi call and converts the
 * response. A successful status with a body becomes ApiResult.Success, and anything else becomes
 * ApiResult.Error carrying what ErrorBuilder parses from the error body. No state is kept between
 * calls.
 */
package app.invoices

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.invoices.model.AddressDataModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCRequestModel
import com.eldevex.oxxo_core.invoices.model.DeleteRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse
import com.eldevex.oxxo_core.invoices.model.TaxRegimeModelResponse
import com.eldevex.oxxo_core.invoices.model.TypeOfTaxpayerModelResponse
import javax.inject.Inject

/**
 * The only field is stampsApi, so calls made at the same time share just that client and nothing
 * else in this class.
 */
class RfcService @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun deleteRfcSafe(rfcId: String): ApiResult<DeleteRFCModelResponse> {
        // The lambda is passed without being called, so deleteRfc runs only when ApiCallHelper
        // invokes it; the message string is the only part that differs between these wrappers.
        return ApiCallHelper.safeApiCall(
            { deleteRfc(rfcId) },
            "Cannot delete RFC"
        )
    }

    private suspend fun deleteRfc(rfcId: String): ApiResult<DeleteRFCModelResponse> {
        // await suspends the coroutine until the delete response arrives; rfcId goes to the API
        // unchanged, even when it is empty.
        val apiCall = stampsApi.deleteRfc(rfcId).await()
        if (apiCall.isSuccessful) {
            // A successful status with a null body skips this return and falls through to the
            // error path below.
            apiCall.body()?.let {
                return ApiResult.Success(it)
            }
        }
        // Reached both for a failed status and for a successful response with no body; a new
        // ErrorBuilder is created on every call.
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(apiCall.errorBody())))
    }

    suspend fun getAddressDataSafe(zipcode: String): ApiResult<AddressDataModelResponse> {
        return ApiCallHelper.safeApiCall(
            { getAddressData(zipcode) },
            "Cannot get address data"
        )
    }

    private suspend fun getAddressData(zipcode: String): ApiResult<AddressDataModelResponse> {
        val apiCall = stampsApi.getAddressByZipcode(zipcode).await()
        if (apiCall.isSuccessful) {
            apiCall.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(apiCall.errorBody())))
    }

    suspend fun listRfcsSafe(orderBy: String): ApiResult<MyRFCSModelResponse> {
        return ApiCallHelper.safeApiCall(
            { listRfcs(orderBy) },
            "Cannot get list of RFCs"
        )
    }

    private suspend fun listRfcs(orderBy: String): ApiResult<MyRFCSModelResponse> {
        val apiCall = stampsApi.getRfcList(orderBy).await()
        if (apiCall.isSuccessful) {
            apiCall.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(apiCall.errorBody())))
    }

    suspend fun getTaxRegimesSafe(typeOfTaxpayer: String): ApiResult<TaxRegimeModelResponse> {
        return ApiCallHelper.safeApiCall(
            { getTaxRegimes(typeOfTaxpayer) },
            "Cannot get tax regimens"
        )
    }

    private suspend fun getTaxRegimes(typeOfTaxpayer: String): ApiResult<TaxRegimeModelResponse> {
        val apiCall = stampsApi.getTaxRegime(typeOfTaxpayer).await()
        if (apiCall.isSuccessful) {
            apiCall.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(apiCall.errorBody())))
    }

    /**
     * Unlike the other operations, this one takes no argument, so every call sends the same
     * request.
     */
    suspend fun getTypesOfTaxpayerSafe(): ApiResult<TypeOfTaxpayerModelResponse> {
        return ApiCallHelper.safeApiCall(
            { getTypesOfTaxpayer() },
            "Cannot get types of taxpayers"
        )
    }

    private suspend fun getTypesOfTaxpayer(): ApiResult<TypeOfTaxpayerModelResponse> {
        val apiCall = stampsApi.getTaxpayerType().await()
        if (apiCall.isSuccessful) {
            apiCall.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(apiCall.errorBody())))
    }

    suspend fun createRfcSafe(body: CreateRFCRequestModel): ApiResult<CreateRFCModelResponse> {
        return ApiCallHelper.safeApiCall(
            { createRfc(body) },
            "Cannot save the RFC"
        )
    }

    private suspend fun createRfc(body: CreateRFCRequestModel): ApiResult<CreateRFCModelResponse> {
        val apiCall = stampsApi.createRfc(body).await()
        if (apiCall.isSuccessful) {
            apiCall.body()?.let {
                return ApiResult.Success(it)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().parseError(apiCall.errorBody())))
    }
}
