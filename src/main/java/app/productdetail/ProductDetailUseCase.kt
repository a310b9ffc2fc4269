package app.productdetail

import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.product_detail.DetailProductResponse
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModel
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModelResponse
import javax.inject.Inject

/**
 * Each method passes its arguments unchanged to the repository and returns its result as is.
 * getSimilarProducts delegates to getProductDetailModel with the same sku and coverage area.
 */
class ProductDetailUseCase @Inject constructor(val repository: ProductsRepository2) {
    /**
     * Retorna la información del producto.
     *
     * @param id identificador del producto.
     */
    suspend fun getProductDetail(id: String, coverageAreaId: String) = repository.getProductDetail(id, coverageAreaId)

    /**
     * Retorna la información del producto por SKU.
     *
     * @param sku identificador del producto.
     */
    suspend fun getProductDetailBySku(sku: String, coverageAreaId: String) = repository.getProductDetailBySku(sku, coverageAreaId)

    /**
     * Retorna la información del stock de los productos.
     *
     * @param listProducts productos a consultar.
     */
    suspend fun getProductsStock(listProducts: ProductsStockModel) = repository.getProductsStock(listProducts)

    /**
     * Retorna los productos similares al producto del SKU.
     */
    suspend fun getSimilarProducts(sku:String, coverageAreaId: String) = repository.getProductDetailModel(sku, coverageAreaId)
}
