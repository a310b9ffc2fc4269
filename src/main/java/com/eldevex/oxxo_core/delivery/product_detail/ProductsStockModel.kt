/*
 * Stock result for one coverage area, mapping JSON coverage_area and sku_grouped onto camel-case
 * properties.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductsStockModel (
    @SerializedName("coverage_area")
    val coverageArea: String,
    @SerializedName("sku_grouped")
    val skuGrouped:List<ProductsStockSku>
)
