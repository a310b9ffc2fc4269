/*
 * Forwards promotion search calls to the PromotionRepository that InStorePromotionsService also
 * uses, returning each ApiResult unchanged. Tag search and free-text search both yield the same
 * list response type and are scoped by place.
 */
package app.promotions3

import app.api.ApiResult
import app.instore.promotion.PromotionRepository
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.promotions.model.PopularWordsSearchedPromosResponse
import javax.inject.Inject

class SearchPromotionsService @Inject constructor(private val searchPromotionsRepo: PromotionRepository) {

    /** Fetches a promotion list for the given [popularTag].*/

    suspend fun searchByPopularTag(popularTag: String, placeId: String): ApiResult<InStorePromotionListResponse> {
        return searchPromotionsRepo.searchByTag(popularTag, placeId)
    }

    /**
     * Unlike the two search methods, this call takes no placeId; only limit is forwarded.
     */
    suspend fun getPopularSearchWords(limit: Int): ApiResult<PopularWordsSearchedPromosResponse> {
        return searchPromotionsRepo.fetchPopularSearchedWords(limit)
    }

    /**
     * This is the free-text counterpart of searchByPopularTag: it uses the same argument order and
     * result type but a different repository call.
     */
    suspend fun searchPromotions(query: String, placeId: String): ApiResult<InStorePromotionListResponse> {
        return searchPromotionsRepo.searchPromotions(query, placeId)
    }



}
