package usecases

import app.address.AddressRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.addresses.model.AddressResponse
import javax.inject.Inject

/**
 * Adds a new delivery address (to the server with a session, else to the local database) and,
 * once stored, keeps it locally as the current delivery address.
 */
class AddressUseCase @Inject constructor(private val addressRepository: AddressRepository) {

    suspend fun execute(address: Address): ApiResult<AddressResponse> {
        val result = addressRepository.insertAddress(address)
        if (result is ApiResult.Success) {
            addressRepository.updateAddressLocally(address)
        }
        return result
    }
}
