package usecases

import app.address.AddressRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.addresses.model.AddressResponse
import javax.inject.Inject

/**
 * Adds a shipping address for an e-commerce order; unlike a delivery address it does not become
 * the current delivery address.
 */
class AddEcommerceAddressUseCase @Inject constructor(private val addressRepository: AddressRepository) {

    suspend fun execute(address: Address): ApiResult<AddressResponse> =
        addressRepository.insertAddress(address)
}
