package usecase

import app.address.AddressRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.addresses.model.GetAddressResultModel
import javax.inject.Inject

/**
 * The customer's saved addresses, as the server lists them.
 */
class GetAddressUseCase @Inject constructor(private val addressRepository: AddressRepository) {

    suspend operator fun invoke(): ApiResult<GetAddressResultModel> = addressRepository.getAddresses()
}
