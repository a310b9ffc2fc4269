/*
 * Forwards single-promotion and paged-list requests to PromotionRepository and returns each
 * ApiResult unchanged. Both calls are scoped by a place id.
 */
package app.promotions3

import app.api.ApiResult
import app.instore.promotion.PromotionRepository
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.InStorePromotionResponse
import javax.inject.Inject

class InStorePromotionsService @Inject constructor(private val promotionsRepo: PromotionRepository) {

    suspend fun getPromotion(promoId: String, placeId: String): ApiResult<InStorePromotionResponse> {
        return promotionsRepo.fetchPromotion(promoId, placeId)
    }

    /**
     * Arguments are passed by position in this order; page and per_page are both Int, so swapping
     * them here would still compile.
     */
    suspend fun getPromotionList(placeId: String, page: Int, per_page: Int, promotionCategoryID: String): ApiResult<InStorePromotionListResponse> {
        return promotionsRepo.fetchPromotionList(placeId, page, per_page, promotionCategoryID)
    }
}
