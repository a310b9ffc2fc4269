/*
 * Provides one entry point for product data. Remote lookups go to the injected
 * ProductsRepository's Safe methods and come back as ApiResult values. Favorites, chips and cart
 * products go to the two local data sources. Each method passes its arguments on unchanged and
 * returns the callee's result, so the class keeps no state beyond its three dependencies and needs
 * no call order. Most methods are open, so a subclass can override them.
 */
package app.productdata

import app.api.ApiResult
import app.productdetail.SimilarProductResponse
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBannersResponse
import com.eldevex.oxxo_core.delivery.product_detail.DetailProductResponse
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModel
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModelResponse
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductBodyRequest
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.CategoryByNameResponse
import com.eldevex.oxxo_core.delivery.products.model.Chips
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProductsModelResponse
import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.products.model.ProductByCategoryResponse
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse
import com.eldevex.oxxo_core.delivery.products.model.SubCategoriesResponse
import com.eldevex.oxxo_core.delivery.search_products.model.ProductBoughtResponse
import com.eldevex.oxxo_core.delivery.search_products.model.ProductsSuggestionResponse
import com.eldevex.oxxo_core.delivery.search_products.model.SearchProductResponse
import javax.inject.Inject

/**
 * remoteDataSource is typed ProductsRepository, and every method here that returns an ApiResult
 * goes through it; the local data sources handle only the plain Long, Int, List and Unit results.
 */
open class ProductsRepository2 @Inject constructor(
    private val remoteDataSource: ProductsRepository,
    private val productsLocalDataSource: ProductsLocalDataSource,
    private val favoriteProductsLocalDataSource: FavoriteProductsLocalDataSource
) {

    /**
     * Returns the Safe call's ApiResult as is; nothing is caught or mapped here, so success and
     * error shapes come from the remote layer.
     */
    open suspend fun getProductsBought(
        coverageAreaId: String
    ): ApiResult<ProductBoughtResponse> {
        return remoteDataSource.getRecentlyBoughtSafe(coverageAreaId)
    }

    open suspend fun getProductsStock(
        listProducts: ProductsStockModel
    ): ApiResult<ProductsStockModelResponse> {
        return remoteDataSource.getProductsStockSafe(listProducts)
    }

    /**
     * limit is a String here, while getProductsByCategory and searchProducts take an Int limit.
     */
    open suspend fun searchSuggestions(
        coverageAreaId: String, query: String, limit: String
    ): ApiResult<ProductsSuggestionResponse> {
        return remoteDataSource.getProductSuggestionsSafe(coverageAreaId, query, limit)
    }

    /**
     * Unlike the other methods it is not open, so a subclass cannot override it; it returns
     * SimilarProductResponse, not DetailProductResponse.
     */
    suspend fun getProductDetailModel(
        sku: String, coverageAreaId: String
    ): ApiResult<SimilarProductResponse> {
        return remoteDataSource.getProductDetailModelSafe(sku, coverageAreaId)
    }

    open suspend fun getSubCategories(
        coverageAreaId: String, categoryId: String
    ): ApiResult<SubCategoriesResponse> {
        return remoteDataSource.getSubCategoriesSafe(coverageAreaId, categoryId)
    }

    /**
     * Hands the whole list to the DAO in one insertFavorites call; an empty list is passed on as
     * is.
     */
    open suspend fun saveFavoriteProducts(favoriteProducts: List<FavoriteProducts>) {
        favoriteProductsLocalDataSource.insertFavoriteProducts(favoriteProducts)
    }

    open suspend fun saveChip(chips: Chips): Long = productsLocalDataSource.saveChip(chips)

    /**
     * Returns the Int from the DAO's deleteFavorite unchanged.
     */
    open suspend fun deleteFavoriteProduct(favoriteProducts: FavoriteProducts): Int {
        return favoriteProductsLocalDataSource.deleteFavoriteProduct(favoriteProducts)
    }

    open suspend fun addFavoriteProductBySku(
        sku: String, coverageAreaId: String
    ): ApiResult<AddFavoriteProductsResponse> {
        return remoteDataSource.removeFavoriteProductSafe(sku, coverageAreaId)
    }

    open suspend fun addFavoriteProduct(addFavoriteProductBodyRequest: AddFavoriteProductBodyRequest)
            : ApiResult<AddFavoriteProductsResponse> {
        return remoteDataSource.addFavoriteProductSafe(addFavoriteProductBodyRequest)
    }

    /**
     * Single-item form of saveFavoriteProducts; it returns the Long from insertFavorite instead of
     * Unit.
     */
    open suspend fun saveFavoriteProduct(favoriteProducts: FavoriteProducts): Long {
        return favoriteProductsLocalDataSource.insertFavoriteProduct(favoriteProducts)
    }

    open suspend fun getBanners(coverageAreaId: String): ApiResult<DeliveryBannersResponse> {
        return remoteDataSource.getBannersSafe(coverageAreaId)
    }

    open suspend fun getCategoryByName(
        categoryName: String, coverageAreaId: String
    ): ApiResult<CategoryByNameResponse> {
        return remoteDataSource.getCategoryByNameSafe(categoryName, coverageAreaId)
    }

    /**
     * Counts local rows only: it takes the size of the list getFavoritesBySku returns, so a sku
     * with no stored favorites gives 0.
     */
    open suspend fun countFavoriteProducts(sku: String): Int {
        return favoriteProductsLocalDataSource.countFavoriteProducts(sku)
    }

    open suspend fun getFavoriteProducts(coverageAreaId: String)
            : ApiResult<FavoriteProductsModelResponse> {
        return remoteDataSource.getFavoriteProductsSafe(coverageAreaId)
    }

    open suspend fun getFeaturedProducts(coverageAreaId: String, cart: String)
            : ApiResult<FeaturedProductsResponse> {
        return remoteDataSource.getFeaturedProductsSafe(coverageAreaId, cart)
    }

    /**
     * Reads from ProductDao, not the remote source, so the result is a plain List with no
     * ApiResult wrapper.
     */
    open suspend fun getProductsByCar(carSelected: String): List<Product> {
        return productsLocalDataSource.getProductsByCar(carSelected)
    }

    /**
     * All nine arguments reach getProductsByCategorySafe in their declared order. Here priceMin
     * and priceMax are Int, while searchProducts takes them as String.
     */
    open suspend fun getProductsByCategory(
        coverageAreaId: String,
        categoryId: String,
        offset: Int,
        limit: Int,
        priceMin: Int,
        priceMax: Int,
        typeOrder: String,
        orderPriority: String,
        filterByPromotion: String
    ): ApiResult<ProductByCategoryResponse> {
        return remoteDataSource.getProductsByCategorySafe(
            coverageAreaId, categoryId, offset, limit, priceMin, priceMax,
            typeOrder, orderPriority, filterByPromotion
        )
    }

    open suspend fun getProductCategories(coverageAreaId: String): ApiResult<ProductCategoriesResponse> {
        return remoteDataSource.getProductCategoriesSafe(coverageAreaId)
    }

    /**
     * Keys the detail lookup on id through getProductDetailsSafe; getProductDetailBySku below keys
     * on sku through a different Safe call but returns the same DetailProductResponse type.
     */
    open suspend fun getProductDetail(id: String, coverageAreaId: String)
            : ApiResult<DetailProductResponse> {
        return remoteDataSource.getProductDetailsSafe(id, coverageAreaId)
    }

    open suspend fun getProductDetailBySku(sku: String, coverageAreaId: String)
            : ApiResult<DetailProductResponse> {
        return remoteDataSource.getProductBySkuSafe(sku, coverageAreaId)
    }

    /**
     * query comes before coverageAreaId and limit comes before offset, the reverse of
     * getProductsByCategory's offset, limit order. A caller that passes (0, 20) expecting offset
     * first gets limit 0 and offset 20.
     */
    open suspend fun searchProducts(
        query: String,
        coverageAreaId: String,
        priceMin: String,
        priceMax: String,
        fieldOrder: String,
        typeOrder: String,
        discountTitle: String,
        limit: Int,
        offset: Int
    ): ApiResult<SearchProductResponse> {
        return remoteDataSource.searchProductsSafe(
            query, coverageAreaId, priceMin, priceMax,
            fieldOrder, typeOrder, discountTitle, limit, offset
        )
    }


}
