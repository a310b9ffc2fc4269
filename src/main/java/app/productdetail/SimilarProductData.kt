/*
 * Gson model wrapping a nullable list of products under the products key.
 */
package app.productdetail

import com.google.gson.annotations.SerializedName
import com.eldevex.oxxo_core.delivery.products.model.Product

data class SimilarProductData(
    @SerializedName("products") var products: List<Product>?
)
