/*
 * Fetches promotion categories, and the subcategories of one category, from StampsApi and turns
 * each HTTP response into an ApiResult. Each public method hands a private fetch, together with a
 * fixed error message, to safeApiCall. The fetch awaits the Deferred response and returns Success
 * with the body when the response succeeded and has a body. Otherwise it builds an ApiError from
 * the error body through ErrorBuilder. The private extension functions at the end of the file
 * supply the awaited response, its body and its error body.
 */
package app.promotions.data

import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import app.api.safeApiCall
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsCategoriesModel
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsSubCategoriesModel
import javax.inject.Inject

class PromotionsRemoteDataSource @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun getCategories(): ApiResult<PromotionsCategoriesModel> {
        return safeApiCall(
            call = { fetchCategories() },
            errorMessage = "Cannot get Categories"
        )
    }

    private suspend fun fetchCategories(): ApiResult<PromotionsCategoriesModel> {

        // await suspends until the Deferred completes, and if it completed with an exception,
        // await rethrows that exception out of this fetch.
        val result = stampsApi.getPromotionCategories().awaitResult()
        return if (result.isSuccessful) {
            val data = result.getOrNull()
            data?.let {
                ApiResult.Success(it)
            } ?: run {
                val cannotReachToServer = ApiError(
                    ErrorBuilder()
                        .build(result.asErrorOrUnknown())
                )
                ApiResult.Error(cannotReachToServer)
            }
        } else {
            // For a non-2xx response, ErrorBuilder receives the server's error body.
            val cannot = ApiError(
                ErrorBuilder()
                    .build(result.asErrorOrUnknown())
            )
            ApiResult.Error(cannot)
        }
    }

    suspend fun getSubCategories(categoryID:String): ApiResult<PromotionsSubCategoriesModel> {
        return safeApiCall(
            call = { fetchSubCategories(categoryID) },
            errorMessage = "Cannot get Sub Categories"
        )
    }

    private suspend fun fetchSubCategories(categoryID:String): ApiResult<PromotionsSubCategoriesModel> {

        // categoryID goes to the API unchecked, so an empty ID is sent as is.
        val result = stampsApi.getPromotionSubCategories(categoryID).awaitResult()
        return if (result.isSuccessful) {
            val data = result.getOrNull()
            data?.let {
                ApiResult.Success(it)
            } ?: run {
                val cannotReachToServer = ApiError(
                    ErrorBuilder()
                        .build(result.asErrorOrUnknown())
                )
                ApiResult.Error(cannotReachToServer)
            }
        } else {
            val cannot = ApiError(
                ErrorBuilder()
                    .build(result.asErrorOrUnknown())
            )
            ApiResult.Error(cannot)
        }
    }
}

// The Deferred<Response> helpers the fetches above read: the awaited response, its body, its error body.
private suspend fun <T> kotlinx.coroutines.Deferred<retrofit2.Response<T>>.awaitResult(): retrofit2.Response<T> = await()

private fun <T> retrofit2.Response<T>.getOrNull(): T? = body()

/**
 * Retrofit fills errorBody only for unsuccessful responses, so on the successful-but-empty path
 * ErrorBuilder receives null.
 */
private fun retrofit2.Response<*>.asErrorOrUnknown(): okhttp3.ResponseBody? = errorBody()
