/*
 * Fetches catalog data, search results, stock, favorites, banners and featured items from
 * StampsApi and turns each HTTP response into an ApiResult. Every plain method follows one path.
 * It calls a StampsApi function, awaits the Deferred through the private execute() extension at
 * the end of the file, and checks the captured status and body. A 2xx status with a non-null body
 * becomes ApiResult.Success, and anything else becomes ApiResult.Error with an ApiError built by
 * ErrorBuilder from the error body. Each plain method has a ...Safe twin that runs it inside
 * safeApiCall with a failure tag, and getProductDetailModelSafe exists only in Safe form.
 */
package app.productdata

import app.api.ApiResult
import app.api.StampsApi
import app.api.safeApiCall
import errors.ApiError
import errors.ErrorBuilder
import app.productdetail.SimilarProductResponse
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBannersResponse
import com.eldevex.oxxo_core.delivery.product_detail.DetailProductResponse
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModel
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModelResponse
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductBodyRequest
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.CategoryByNameResponse
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProductsModelResponse
import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.ProductByCategoryResponse
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse
import com.eldevex.oxxo_core.delivery.products.model.SubCategoriesResponse
import com.eldevex.oxxo_core.delivery.search_products.model.ProductBoughtResponse
import com.eldevex.oxxo_core.delivery.search_products.model.ProductsSuggestionResponse
import com.eldevex.oxxo_core.delivery.search_products.model.SearchProductResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import javax.inject.Inject

/**
 * StampsApi arrives by constructor injection and is the repository's only state; the stampsApi
 * property is public, so callers can also reach the API directly.
 */
class ProductsRepository @Inject constructor(val stampsApi: StampsApi) {

    /**
     * Forwards all nine arguments unchanged to getProductsByCategory inside safeApiCall, tagged
     * with a fixed message.
     */
    suspend fun getProductsByCategorySafe(
        coverageAreaId: String,
        categoryId: String,
        offset: Int,
        limit: Int,
        priceMin: Int,
        priceMax: Int,
        typeOrder: String,
        orderPriority: String,
        filterByPromotion: String
    ): ApiResult<ProductByCategoryResponse> = safeApiCall(
        tag = "Cannot get products By Categories",
        apiCall = {
            getProductsByCategory(
                coverageAreaId,
                categoryId,
                offset,
                limit,
                priceMin,
                priceMax,
                typeOrder,
                orderPriority,
                filterByPromotion
            )
        }
    )

    /**
     * premiaBeta is always sent as true, and callers cannot change it. Arguments go by name, so
     * offset and limit reach the API correctly even though this signature lists offset before
     * limit. priceMin and priceMax are mapped onto price_min and price_max.
     */
    suspend fun getProductsByCategory(
        coverageAreaId: String,
        categoryId: String,
        offset: Int,
        limit: Int,
        priceMin: Int,
        priceMax: Int,
        typeOrder: String,
        orderPriority: String,
        filterByPromotion: String
    ): ApiResult<ProductByCategoryResponse> = stampsApi.getProductsByCategory(
        coverageAreaId,
        categoryId,
        limit = limit,
        offset = offset,
        price_min = priceMin,
        price_max = priceMax,
        type_order = typeOrder,
        orderPriority = orderPriority,
        premiaBeta = true,
        filterByPromotion = filterByPromotion,
    ).execute().let {
        // data is a plain val of ExecutedResponse, so the null check smart-casts it. A 2xx
        // response with an empty body still lands in the Error branch, and there it.error is null,
        // because Retrofit only sets errorBody for non-2xx responses.
        if (it.isSuccessful() && it.data != null)
            ApiResult.Success(it.data)
        else
            ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
    }

    suspend fun getProductCategoriesSafe(coverageAreaId: String): ApiResult<ProductCategoriesResponse> = safeApiCall(
        tag = "Cannot get product Categories",
        apiCall = { getProductCategories(coverageAreaId) }
    )

    suspend fun getProductCategories(coverageAreaId: String): ApiResult<ProductCategoriesResponse> = stampsApi
        .getProductCategories(coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null)
                ApiResult.Success(it.data)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
        }

    /**
     * addressId is forwarded as the coverageAreaId of getProductBySku, and the sku is put into the
     * tag so a failure names the product.
     */
    suspend fun getProductBySkuSafe(sku: String, addressId: String): ApiResult<DetailProductResponse> = safeApiCall(
        tag = "Cannot get product with sku $sku",
        apiCall = { getProductBySku(sku, addressId) }
    )

    suspend fun getProductBySku(sku: String, coverageAreaId: String): ApiResult<DetailProductResponse> = stampsApi
        .getProductBySKU(sku, coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null) {
                // The !! cannot throw, because the condition above has already checked data for
                // null.
                ApiResult.Success(it.data!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
            }
        }

    /**
     * queryId is passed as the id of getProductDetails; the result type is the same
     * DetailProductResponse that getProductBySkuSafe returns.
     */
    suspend fun getProductDetailsSafe(queryId: String, coverageAreaId: String): ApiResult<DetailProductResponse> = safeApiCall(
        tag = "Cannot get products detail",
        apiCall = { getProductDetails(queryId, coverageAreaId) }
    )

    suspend fun getProductDetails(id: String, coverageAreaId: String): ApiResult<DetailProductResponse> = stampsApi
        .getProductDetail(id, coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null) {
                ApiResult.Success(it.data!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
            }
        }

    /**
     * The parameters are matched to searchProducts by position, not by name. minPrice becomes
     * priceMin, maxPrice becomes priceMax, order becomes fieldOrder, orderPriority becomes
     * typeOrder, dscPromotion becomes discountTitle and rowLimit becomes limit. For example,
     * rowLimit = 20 and offset = 40 reach getProductSearch as limit = 20 and offset = 40. The
     * return type is inferred from safeApiCall.
     */
    suspend fun searchProductsSafe(
        query: String,
        coverageAreaId: String,
        minPrice: String,
        maxPrice: String,
        order: String,
        orderPriority: String,
        dscPromotion: String,
        rowLimit: Int,
        offset: Int,
    ) = safeApiCall(
        tag = "Cannot get products by this search",
        apiCall = {
            searchProducts(
                query,
                coverageAreaId,
                minPrice,
                maxPrice,
                order,
                orderPriority,
                dscPromotion,
                rowLimit,
                offset
            )
        }
    )

    /**
     * Prices travel as strings here, unlike the Int prices of getProductsByCategory. Every
     * argument goes to getProductSearch by name, so reordering this signature does not change what
     * the API receives.
     */
    suspend fun searchProducts(
        query: String,
        coverageAreaId: String,
        priceMin: String,
        priceMax: String,
        fieldOrder: String,
        typeOrder: String,
        discountTitle: String,
        limit: Int,
        offset: Int,
    ): ApiResult<SearchProductResponse> = stampsApi
        .getProductSearch(
            coverageAreaId = coverageAreaId,
            query = query,
            priceMin = priceMin,
            priceMax = priceMax,
            fieldOrder = fieldOrder,
            typeOrder = typeOrder,
            discountTitle = discountTitle,
            limit = limit,
            offset = offset
        ).execute().let {
            if (it.isSuccessful() && it.data != null) {
                ApiResult.Success(it.data!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
            }
        }


    /**
     * cad_id is forwarded as the coverageAreaId of getRecentlyBought.
     */
    suspend fun getRecentlyBoughtSafe(cad_id: String): ApiResult<ProductBoughtResponse> = safeApiCall(
        tag = "Cannot get products recently bought",
        apiCall = { getRecentlyBought(cad_id) }
    )

    suspend fun getRecentlyBought(coverageAreaId: String): ApiResult<ProductBoughtResponse> = stampsApi
        .getBoughtProducts(coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null) {
                ApiResult.Success(it.data!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
            }
        }

    /**
     * The return type is inferred from safeApiCall and the ApiResult<ProductsStockModelResponse>
     * of getProductsStock.
     */
    suspend fun getProductsStockSafe(model: ProductsStockModel) = safeApiCall(
        tag = "Cannot get products stock",
        apiCall = {
            getProductsStock(model)
        }
    )

    /**
     * Passes the whole ProductsStockModel to the API in a single call and returns its
     * ProductsStockModelResponse.
     */
    suspend fun getProductsStock(listProducts: ProductsStockModel): ApiResult<ProductsStockModelResponse> = stampsApi
        .getProductsStock(listProducts)
        .execute().let {
            if (it.isSuccessful() && it.data != null) {
                ApiResult.Success(it.data!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
            }
        }

    /**
     * query and type may be null and are handed on unchanged, with type going by position into the
     * third parameter of getProductSuggestions. The tag text is the same as in searchProductsSafe,
     * so the tag alone does not tell the two failures apart.
     */
    suspend fun getProductSuggestionsSafe(
        coverageAreaId: String,
        query: String?,
        type: String?
    ) = safeApiCall(
        tag = "Cannot get products by this search",
        apiCall = { getProductSuggestions(coverageAreaId, query, type) }
    )

    suspend fun getProductSuggestions(
        coverageAreaId: String,
        query: String?,
        limit: String?
    ): ApiResult<ProductsSuggestionResponse> = stampsApi
        .searchProductSuggestions(coverageAreaId, query, limit)
        .execute().let {
            if (it.isSuccessful() && it.data != null) {
                ApiResult.Success(it.data!!)
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
            }
        }



    /**
     * Unlike the others, this method has no plain twin and does not go through execute(). It reads
     * the getSimilarProducts response through the Response.data and Response.error extensions at
     * the bottom of the file. Copying data into a local lets the null check smart-cast it. The tag
     * text matches that of getProductDetailsSafe.
     */
    suspend fun getProductDetailModelSafe(queryId: String, coverageAreaId: String): ApiResult<SimilarProductResponse> = safeApiCall(
        tag = "Cannot get products detail",
        apiCall = {
            val response = stampsApi.getSimilarProducts(queryId, coverageAreaId)
            val data = response.data
            if (response.isSuccessful() && data != null)
                ApiResult.Success(data)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(response.error)))
        }
    )

    suspend fun getSubCategoriesSafe(coverageAreaId: String, categoryId: String) = safeApiCall(
        tag = "Cannot get SubCategories",
        apiCall = { getSubCategories(coverageAreaId, categoryId) }
    )

    /**
     * StampsApi.getSubCategories receives categoryId first and coverageAreaId second, the reverse
     * of this method's parameter order, so callers here pass the coverage area first.
     */
    suspend fun getSubCategories(
        coverageAreaId: String,
        categoryId: String
    ): ApiResult<SubCategoriesResponse> = stampsApi.getSubCategories(categoryId, coverageAreaId).execute().let {
        if (it.isSuccessful() && it.data != null)
            ApiResult.Success(it.data!!)
        else
            ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
    }

    /**
     * zoneId is forwarded as the coverageAreaId of removeFavoriteProduct.
     */
    suspend fun removeFavoriteProductSafe(sku: String, zoneId: String) = safeApiCall(
        tag = "Cannot remove products to favorite",
        apiCall = { removeFavoriteProduct(sku, zoneId) }
    )

    /**
     * Removal returns AddFavoriteProductsResponse, the same type as addFavoriteProduct, so callers
     * can handle both results alike.
     */
    suspend fun removeFavoriteProduct(sku: String, coverageAreaId: String): ApiResult<AddFavoriteProductsResponse> = stampsApi
        .deleteFavoriteProduct(sku, coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null)
                ApiResult.Success(it.data!!)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
        }

    suspend fun addFavoriteProductSafe(bodyRequest: AddFavoriteProductBodyRequest) = safeApiCall(
        tag = "Cannot add products to favorite",
        apiCall = { addFavoriteProduct(bodyRequest) }
    )

    suspend fun addFavoriteProduct(bodyRequest: AddFavoriteProductBodyRequest): ApiResult<AddFavoriteProductsResponse> = stampsApi
        .addFavoriteProducts(bodyRequest)
        .execute().let {
            if (it.isSuccessful() && it.data != null)
                ApiResult.Success(it.data!!)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
        }

    /**
     * deliveryZip is forwarded as the coverageAreaId of getBanners.
     */
    suspend fun getBannersSafe(deliveryZip: String): ApiResult<DeliveryBannersResponse> = safeApiCall(
        tag = "Cannot get banners",
        apiCall = { getBanners(deliveryZip) }
    )

    suspend fun getBanners(coverageAreaId: String): ApiResult<DeliveryBannersResponse> = stampsApi
        .getDeliveryBanners(coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null)
                ApiResult.Success(it.data!!)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
        }

    /**
     * The category name is put into the tag text, so a failure names the category that was
     * requested.
     */
    suspend fun getCategoryByNameSafe(name: String, coverageAreaId: String): ApiResult<CategoryByNameResponse> = safeApiCall(
        tag = "Cannot get $name",
        apiCall = { getCategoryByName(name, coverageAreaId) }
    )

    suspend fun getCategoryByName(categoryName: String, coverageAreaId: String): ApiResult<CategoryByNameResponse> = stampsApi
        .getCategoryByName(categoryName, coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null)
                ApiResult.Success(it.data!!)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
        }

    /**
     * addressId is forwarded as the coverageAreaId of getFavoriteProducts.
     */
    suspend fun getFavoriteProductsSafe(addressId: String): ApiResult<FavoriteProductsModelResponse> = safeApiCall(
        tag = "Cannot get Favorites",
        apiCall = { getFavoriteProducts(addressId) }
    )

    suspend fun getFavoriteProducts(coverageAreaId: String): ApiResult<FavoriteProductsModelResponse> = stampsApi
        .getFavoriteProducts(coverageAreaId)
        .execute().let {
            if (it.isSuccessful() && it.data != null)
                ApiResult.Success(it.data!!)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
        }

    /**
     * deliveryZip becomes coverageAreaId, and cart is passed through unchanged to
     * StampsApi.getFeaturedProducts.
     */
    suspend fun getFeaturedProductsSafe(deliveryZip: String, cart: String): ApiResult<FeaturedProductsResponse> = safeApiCall(
        tag = "Cannot get featured item",
        apiCall = { getFeaturedProducts(deliveryZip, cart) }
    )

    suspend fun getFeaturedProducts(coverageAreaId: String, cart: String): ApiResult<FeaturedProductsResponse> = stampsApi
        .getFeaturedProducts(coverageAreaId, cart)
        .execute().let {
            if (it.isSuccessful() && it.data != null)
                ApiResult.Success(it.data!!)
            else
                ApiResult.Error(ApiError(ErrorBuilder().build(it.error)))
        }

}

/**
 * A call run to its end: execute() awaits the Deferred and keeps the response's status, its body
 * (data) and its error body (error).
 */
private class ExecutedResponse<T>(response: Response<T>) {
    /**
     * Status, body and error body are read once at construction, and later checks use these
     * captured values.
     */
    private val successful = response.isSuccessful
    val data: T? = response.body()
    val error: ResponseBody? = response.errorBody()
    fun isSuccessful() = successful
}

/**
 * await() suspends until the Deferred completes and rethrows the exception it failed with. A
 * failed call therefore leaves the plain methods as an exception, not as ApiResult.Error, and in
 * the Safe twins that exception is thrown inside the safeApiCall lambda.
 */
private suspend fun <T> Deferred<Response<T>>.execute() = ExecutedResponse(await())

/**
 * Used by getProductDetailModelSafe, which holds a Response rather than an ExecutedResponse;
 * inside the execute().let blocks, the member data of ExecutedResponse is used instead.
 */
private val <T> Response<T>.data: T? get() = body()

/**
 * Like errorBody(), this is null for a 2xx response, which is why the Error branch can receive
 * null after a successful status with an empty body.
 */
private val Response<*>.error: ResponseBody? get() = errorBody()
