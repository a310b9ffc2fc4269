/*
 * Exposes the promotion operations by delegating each one to the Safely variant in
 * PromotionRemoteDataSource, so every result reaching callers has passed through safeApiCall. The
 * class and all its methods are open, so a subclass, such as one in a test, can override them to
 * return canned ApiResult values without touching the network.
 */
package app.instore.promotion

import app.api.ApiResult
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.InStorePromotionResponse
import com.eldevex.oxxo_core.in_store.promotions.model.PopularWordsSearchedPromosResponse
import javax.inject.Inject

open class PromotionRepository @Inject constructor(private val dataSource: PromotionRemoteDataSource) {

    open suspend fun fetchPromotion(promoId: String, placeId: String): ApiResult<InStorePromotionResponse> {
        return dataSource.fetchPromotionSafely(promoId, placeId)
    }

    open suspend fun fetchPromotionList(placeId: String, page: Int, per_page: Int, promotionCategoryID: String): ApiResult<InStorePromotionListResponse> {
        return dataSource.fetchPromotionListSafely(placeId, page, per_page, promotionCategoryID)
    }

    /**
     * Named searchByTag here but backed by searchPromotionsByTagSafely; the tag and place are
     * passed on unchanged.
     */
    open suspend fun searchByTag(popularTag: String, placeId: String): ApiResult<InStorePromotionListResponse> {
        return dataSource.searchPromotionsByTagSafely(popularTag, placeId)
    }

    open suspend fun fetchPopularSearchedWords(limit: Int): ApiResult<PopularWordsSearchedPromosResponse> {
        return dataSource.fetchPopularSearchedWordsSafely(limit)
    }

    open suspend fun searchPromotions(query: String, placeId: String): ApiResult<InStorePromotionListResponse> {
        return dataSource.searchPromotionsSafely(query, placeId)
    }
}
