/*
 * Passes category and subcategory requests straight to PromotionsRemoteDataSource and returns its
 * ApiResult unchanged; the open class and methods can be overridden.
 */
package app.promotions.data

import app.api.ApiResult
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsCategoriesModel
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsSubCategoriesModel
import javax.inject.Inject

open class PromotionsRepository @Inject constructor(private val remoteDataSource: PromotionsRemoteDataSource) {

    open suspend fun getCategoriesRepo():ApiResult<PromotionsCategoriesModel>{
        return remoteDataSource.getCategories()
    }

    open suspend fun getSubCategoriesRepo(categoryID:String):ApiResult<PromotionsSubCategoriesModel>{
        return remoteDataSource.getSubCategories(categoryID)
    }
}
