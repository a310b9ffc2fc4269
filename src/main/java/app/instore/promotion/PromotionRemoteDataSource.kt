/*
 * Turns in-store promotion calls on the stamps API into ApiResult values. Each plain method awaits
 * the Deferred Retrofit response and yields Success only when the status is successful and the
 * body is non-null; otherwise it yields Error built from the error body. Each plain method has a
 * Safely twin that hands a lambda calling it, plus a message, to ApiCallHelper.safeApiCall. The
 * class holds no state beyond the injected StampsApi, so the calls can be made in any order.
 */
package app.instore.promotion

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.InStorePromotionResponse
import com.eldevex.oxxo_core.in_store.promotions.model.PopularWordsSearchedPromosResponse
import errors.ApiError
import errors.ErrorBuilder
import kotlinx.coroutines.Deferred
import retrofit2.Response
import javax.inject.Inject

class PromotionRemoteDataSource @Inject constructor(private val stampsApi: StampsApi) {

    /**
     * Awaiting suspends until the response arrives, and a failure of the call itself is rethrown
     * by await rather than turned into Error here. A successful status with a null body, such as a
     * 204, still falls through to Error, and because Retrofit has no errorBody for successful
     * responses, ErrorBuilder then receives null.
     */
    suspend fun fetchPromotion(promotionId: String, placeId: String): ApiResult<InStorePromotionResponse> {
        val call: Deferred<Response<InStorePromotionResponse>> = stampsApi.getInStorePromotion(promotionId, placeId)
        val response = call.await()

        if (response.isSuccessful) {
            val responseLevel = response.body()
            if (responseLevel != null) {
                return ApiResult.Success(responseLevel)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Same result as fetchPromotion, routed through safeApiCall with a message naming both ids,
     * for example promotion 42 at place 7.
     */
    suspend fun fetchPromotionSafely(promotionId: String, placeId: String): ApiResult<InStorePromotionResponse> =
        ApiCallHelper.safeApiCall({ fetchPromotion(promotionId, placeId) },
            "Cannot get In-store promotion with id $promotionId for place $placeId")

    /**
     * page and per_page are forwarded unchanged, with no range checks here, so values such as page
     * 0 reach the server as given.
     */
    suspend fun fetchPromotionList(placeId: String, page: Int, per_page: Int, promotionCategoryID: String): ApiResult<InStorePromotionListResponse> {
        val call: Deferred<Response<InStorePromotionListResponse>> = stampsApi.getInStorePromotions(placeId, page, per_page, promotionCategoryID)
        val response = call.await()

        if (response.isSuccessful) {
            val responseLevel = response.body()
            if (responseLevel != null) {
                return ApiResult.Success(responseLevel)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Unlike fetchPromotionSafely, the message passed on names no page, place or category.
     */
    suspend fun fetchPromotionListSafely(placeId: String, page: Int, per_page: Int, promotionCategoryID: String): ApiResult<InStorePromotionListResponse>
        = ApiCallHelper.safeApiCall({ fetchPromotionList(placeId, page, per_page, promotionCategoryID) },
            "Cannot get in-store promotions")

    /**
     * The query is sent as given, with no trimming or empty-string check.
     */
    suspend fun searchPromotions(query: String, placeId: String): ApiResult<InStorePromotionListResponse> {
        val call: Deferred<Response<InStorePromotionListResponse>> = stampsApi.searchPromotions(query, placeId)
        val response = call.await()

        if (response.isSuccessful) {
            val responseLevel = response.body()
            if (responseLevel != null) {
                return ApiResult.Success(responseLevel)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Uses the same message text as searchPromotionsByTagSafely, so the message alone does not
     * tell the two searches apart.
     */
    suspend fun searchPromotionsSafely(query: String, placeId: String): ApiResult<InStorePromotionListResponse>
            = ApiCallHelper.safeApiCall({ searchPromotions(query, placeId) },
            "Cannot get results from search promotions")

    /**
     * Hits a separate endpoint from searchPromotions but returns the same list response type.
     */
    suspend fun searchPromotionsByTag(popularTag: String, placeId: String): ApiResult<InStorePromotionListResponse> {
        val call: Deferred<Response<InStorePromotionListResponse>> = stampsApi.searchPromotionsByTag(popularTag, placeId)
        val response = call.await()

        if (response.isSuccessful) {
            val responseLevel = response.body()
            if (responseLevel != null) {
                return ApiResult.Success(responseLevel)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun searchPromotionsByTagSafely(popularTag: String, placeId: String): ApiResult<InStorePromotionListResponse>
            = ApiCallHelper.safeApiCall({ searchPromotionsByTag(popularTag, placeId) },
            "Cannot get results from search promotions")

    suspend fun fetchPopularSearchedWords(limit: Int): ApiResult<PopularWordsSearchedPromosResponse> {
        val call: Deferred<Response<PopularWordsSearchedPromosResponse>> = stampsApi.getPopularPromoWords(limit)
        val response = call.await()

        if (response.isSuccessful) {
            val responseLevel = response.body()
            if (responseLevel != null) {
                return ApiResult.Success(responseLevel)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun fetchPopularSearchedWordsSafely(limit: Int): ApiResult<PopularWordsSearchedPromosResponse>
            = ApiCallHelper.safeApiCall({ fetchPopularSearchedWords(limit) },
            "Cannot get results from popular searched words")
}
