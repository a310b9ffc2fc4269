package usecase

import app.address.AddressRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.addresses.model.DeleteAddressResponse
import javax.inject.Inject

/**
 * Deletes one saved address on the server by its id.
 */
class DeleteAddressUseCase @Inject constructor(private val addressRepository: AddressRepository) {

    suspend operator fun invoke(addressId: String): ApiResult<DeleteAddressResponse> =
        addressRepository.deleteAddress(addressId)
}
