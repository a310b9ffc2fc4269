/*
 * Gson envelope pairing a nullable status string with a SimilarProductData payload.
 */
package app.productdetail

import com.google.gson.annotations.SerializedName

data class SimilarProductResponse(
    @SerializedName("status") var status: String?,
    @SerializedName("data") var data: SimilarProductData
)
