/*
 * Fetches promotions through StampsUseCase and unwraps the response's data list, giving an empty
 * list when data is null; an error passes on with its exception.
 */
package app.stamps

import app.api.ApiResult
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import javax.inject.Inject

class PromotionsFilter @Inject constructor(private val myStampsFiltersUseCase: StampsUseCase) {

    suspend fun getPromotionItems(): ApiResult<List<PromotionResponseItem>> =
            myStampsFiltersUseCase.getPromotion().run {
                when (this) {
                    is ApiResult.Success -> ApiResult.Success(this.value.data?:emptyList())
                    is ApiResult.Error -> ApiResult.Error(this.exception)
                }
            }
}
