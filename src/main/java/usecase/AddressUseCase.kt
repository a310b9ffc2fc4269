package usecase

import app.address.AddressRepository
import com.eldevex.oxxo_core.core.database.Address
import javax.inject.Inject

/**
 * Keeps the address the customer picked from the list as the current delivery address in the
 * local database; nothing is sent to the server.
 */
class AddressUseCase @Inject constructor(private val addressRepository: AddressRepository) {

    suspend operator fun invoke(address: Address) = addressRepository.saveAddressLocally(address)
}
