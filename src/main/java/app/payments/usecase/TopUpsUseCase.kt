/*
 * Serves two independent calls. getBannerTae forwards a city id to BannerService. loadTopUps
 * fetches page 1 of carriers, maps each carrier to a Payment and adds the total and banner.
 * Neither call uses state from the other, so they can be made in any order.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.BannerService
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.BannerTaeModelResponse
import com.eldevex.oxxo_core.payments.model.Payment
import com.eldevex.oxxo_core.payments.model.PaymentsResponse
import javax.inject.Inject

open class TopUpsUseCase @Inject constructor(
    private val paymentsRepository: PaymentRepository2,
    private val bannersRepository: BannerService
) {
    suspend fun getBannerTae(cityID: String): ApiResult<BannerTaeModelResponse> {
        // cityID is passed to the banner service as given.
        return bannersRepository.getBanners(cityID)
    }

    suspend fun loadTopUps(itemsPerPage: Int): ApiResult<PaymentsResponse> {
        // Only page 1 is requested, so itemsPerPage alone decides how many carriers can come back.
        return when (val response = paymentsRepository.getTopUps(itemsPerPage, 1)) {
            is ApiResult.Success -> {
                val payments = response.value.data.carriers.map {
                    // Carriers have no operation, so an empty string fills that slot, and
                    // has_packages goes into the fifth Payment argument.
                    Payment(it.id, it.image, it.name, "", it.has_packages)
                }
                // Unlike ServicesUseCase, the third field carries data.banner from the same
                // response.
                ApiResult.Success(PaymentsResponse(payments, response.value.meta.total, response.value.data.banner))
            }
            is ApiResult.Error -> {
                ApiResult.Error(response.exception)
            }
        }
    }

}
