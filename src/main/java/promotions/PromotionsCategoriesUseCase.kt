/*
 * Exposes promotion category and subcategory lookups by delegating each call to
 * PromotionsRepository and returning its ApiResult as is.
 */
package promotions

import app.api.ApiResult
import app.promotions.data.PromotionsRepository
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsCategoriesModel
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsSubCategoriesModel
import javax.inject.Inject

open class PromotionsCategoriesUseCase @Inject constructor(private val promotionCategoriesRepo: PromotionsRepository) {

    suspend fun getCategories(): ApiResult<PromotionsCategoriesModel> {
        return promotionCategoriesRepo.getCategoriesRepo()
    }

    /**
     * categoryID is passed through without checks, so an empty or unknown ID reaches the
     * repository unchanged.
     */
    suspend fun getSubCategories(categoryID: String): ApiResult<PromotionsSubCategoriesModel> {
        return promotionCategoriesRepo.getSubCategoriesRepo(categoryID)
    }
}
