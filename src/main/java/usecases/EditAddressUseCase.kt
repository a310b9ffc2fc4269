package usecases

import app.address.AddressRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.eldevex.oxxo_core.delivery.addresses.model.EditAddressModelResponse

/**
 * Saves the changes to one saved address on the server.
 */
class EditAddressUseCase(private val addressRepository: AddressRepository) {

    suspend operator fun invoke(id: String, address: Address): ApiResult<EditAddressModelResponse> =
        addressRepository.editAddress(id, address)
}
