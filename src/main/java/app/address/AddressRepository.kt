/*
 * Decides whether each address operation goes to the remote or the local data source. Inserting
 * depends on the session: with a bearer token it goes remote, and without one the address is
 * written locally and the local result is turned into an ApiResult. Delete, edit and listing
 * always go remote. Saving, reading and updating locally always use the local source.
 */
package app.address

import app.api.ApiResult
import errors.ApiError
import app.session.AppPreferences
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.delivery.addresses.model.AddressResponse
import com.eldevex.oxxo_core.delivery.addresses.model.AddressResponseData
import com.eldevex.oxxo_core.delivery.addresses.model.DeleteAddressResponse
import com.eldevex.oxxo_core.delivery.addresses.model.EditAddressModelResponse
import com.eldevex.oxxo_core.delivery.addresses.model.GetAddressResultModel
import javax.inject.Inject

class AddressRepository @Inject constructor(
    private val session: AppPreferences,
    private val remoteDataSource: AddressRemoteDataSource,
    private val localDataSource: AddressLocalDataSource
) {

    suspend fun insertAddress(address: Address): ApiResult<AddressResponse> {
        // Without a session the address is stored in the local database
        return if (session.hasBearerToken()) {
            remoteDataSource.insertAddress(address)
        } else {
            val result = localDataSource.insertAddress(address)
            // Only -1 counts as a failed local insert. Any other value returns a fixed success
            // response whose id "1" is a constant, not taken from result.
            if (result != -1) {
                ApiResult.Success(AddressResponse(AddressResponseData("1", "ok"), "success"))
            } else {
                ApiResult.Error(ApiError(StampsErrorMessage("-1", "couldn't insert into database")))
            }
        }
    }

    /**
     * Delete, edit and listing do not check the session and call the remote source even when no
     * bearer token is stored.
     */
    suspend fun deleteAddress(idAddress: String): ApiResult<DeleteAddressResponse> {
        return remoteDataSource.deleteAddress(idAddress)
    }

    suspend fun editAddress(
        idAddress: String,
        address: com.eldevex.oxxo_core.delivery.addresses.model.Address)
    :ApiResult<EditAddressModelResponse>
    {
        return remoteDataSource.editAddress(idAddress,address)
    }

    suspend fun saveAddressLocally(address: Address) {
        localDataSource.saveAddress(address)
    }

    suspend fun getAddresses(): ApiResult<GetAddressResultModel> {
        return remoteDataSource.getAddresses()
    }

    suspend fun getLocalAddress(): Address {
        // Returns a single Address from the local source rather than a list.
        return localDataSource.getAddress()
    }

    suspend fun updateAddressLocally(address: Address) {
        // Calls the local insert, not saveAddress, and drops its return value, so callers get no
        // sign of whether the write worked.
        localDataSource.insertAddress(address)
    }

}
