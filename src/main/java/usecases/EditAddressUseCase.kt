/*
 * Forwards the id and the edited fields to AddressRepository.editAddress and returns its ApiResult
 * unchanged. The Address taken here is the delivery model type, not the database entity that
 * AddressUseCase stores.
 */
package usecases

import app.address.AddressRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.eldevex.oxxo_core.delivery.addresses.model.EditAddressModelResponse
import javax.inject.Inject

/**
 * Saves the changes to one saved address on the server.
 */
class EditAddressUseCase @Inject constructor(private val addressRepository: AddressRepository) {

    suspend operator fun invoke(id: String, address: Address): ApiResult<EditAddressModelResponse> =
        addressRepository.editAddress(id, address)
}
