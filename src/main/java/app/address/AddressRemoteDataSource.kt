/*
 * Sends address requests to the remote stamps API for insert, delete, edit and listing, and turns
 * each reply into an ApiResult. Each public method passes a private request function and a failure
 * message to safeApiCall. Each request function awaits the API response and maps it the same way.
 * A reply counts as Success only when it is successful and has a non-null body. Any other reply
 * becomes an ApiError, parsed from the response's error body by a new ErrorBuilder. Apart from the
 * injected StampsApi, the class holds no state.
 */
package app.address

import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.addresses.model.AddressResponse
import com.eldevex.oxxo_core.delivery.addresses.model.DeleteAddressResponse
import com.eldevex.oxxo_core.delivery.addresses.model.EditAddressModelResponse
import com.eldevex.oxxo_core.delivery.addresses.model.GetAddressResultModel
import javax.inject.Inject

class AddressRemoteDataSource @Inject constructor(
    private val stampsApi: StampsApi
) {

    /**
     * The request lambda is handed to safeApiCall together with the message and only runs when
     * safeApiCall calls it.
     */
    suspend fun insertAddress(address: Address): ApiResult<AddressResponse> {
        return safeApiCall(
            executeApi = { requestInsertAddress(address) },
            error_message = "Cannot insert a new address"
        )
    }

    private suspend fun requestInsertAddress(address: Address): ApiResult<AddressResponse> {
        val result = stampsApi.addAddress(address).await()
        // isSuccessful is Retrofit's check for a 2xx status, so a 201 reply takes this branch
        // while a 404 goes to the else branch.
        if (result.isSuccessful) {
            val solution = result.body()
            // A 2xx reply without a body, such as a 204, still becomes an Error, so a Success
            // returned from here always holds a non-null value.
            return if (solution == null) {
                ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
            } else {
                ApiResult.Success(solution)
            }
        } else {
            return ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
        }
    }

    suspend fun deleteAddress(idAddress: String): ApiResult<DeleteAddressResponse>{
        return safeApiCall(
            executeApi = { requestDeleteAddress(idAddress) },
            error_message = "Cannot get addresses"
        )
    }

    private suspend fun requestDeleteAddress(idAddress: String): ApiResult<DeleteAddressResponse> {
        // The id is sent to the API unchanged, and the reply is mapped the same way as in
        // requestInsertAddress.
        val result = stampsApi.deleteAddress(idAddress).await()
        if (result.isSuccessful) {
            val solution = result.body()
            return if (solution == null) {
                ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
            } else {
                ApiResult.Success(solution)
            }
        } else {
            return ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
        }
    }

    /**
     * Editing takes the delivery model Address, not the database entity that insertAddress sends,
     * so the two types cannot be swapped between these calls.
     */
    suspend fun editAddress(
        idAddress: String,
        address: com.eldevex.oxxo_core.delivery.addresses.model.Address)
    :ApiResult<EditAddressModelResponse>
    {
        return safeApiCall(
            executeApi = { requestEditAddress(idAddress,address) },
            error_message = "Cannot edit address"
        )
    }

    private  suspend fun requestEditAddress(idAdress: String, address: com.eldevex.oxxo_core.delivery.addresses.model.Address)
    : ApiResult<EditAddressModelResponse>
    {
        val result = stampsApi.editAddress(idAdress, address).await()
        if (result.isSuccessful) {
            val solution = result.body()
            return if (solution == null) {
                ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
            } else {
                ApiResult.Success(solution)
            }
        } else {
            return ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
        }
    }
    suspend fun getAddresses(): ApiResult<GetAddressResultModel>{
        return safeApiCall(
            executeApi = { requestGetAddresses() },
            error_message = "Cannot get addresses"
        )
    }

    private suspend fun requestGetAddresses(): ApiResult<GetAddressResultModel> {
        // Listing sends no arguments, and a successful body is returned whole as
        // GetAddressResultModel.
        val result = stampsApi.getAddresses().await()
        if (result.isSuccessful) {
            val solution = result.body()
            return if (solution == null) {
                ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
            } else {
                ApiResult.Success(solution)
            }
        } else {
            return ApiResult.Error(ApiError(ErrorBuilder().parseError(result.errorBody())))
        }
    }

}
