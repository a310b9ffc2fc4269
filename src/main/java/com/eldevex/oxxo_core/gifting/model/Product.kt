/*
 * Holds one gifting product as Gson decodes it from JSON: keys in snake_case reach their
 * properties through @SerializedName, and every other property is matched by its own name. Every
 * constructor parameter has a default, so Kotlin also generates a no-argument constructor. Gson
 * can then build the object without running into missing fields, and any key absent from the JSON
 * keeps its default: null for most values, an empty Brand and TaxInfo, and empty image and tax
 * lists.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Product(
    var id: String? = null,
    var sku: String? = null,
    var name: String? = null,
    var price: Int? = null,
    @SerializedName("discount_type") var discountType: String? = null,
    @SerializedName("discount_price") var discountPrice: Int? = null,
    var brand: Brand? = Brand(),
    var variant: String? = null,
    @SerializedName("short_description") var shortDescription: String? = null,
    var image: String? = null,
    @SerializedName("image_size") var imageSize: String? = null,
    var images: ArrayList<String> = arrayListOf(),
    @SerializedName("age_restriction") var ageRestriction: Boolean? = null,
    var restricted: Boolean? = null,
    var categories: String? = null,
    var taxes: ArrayList<Taxes> = arrayListOf(),
    @SerializedName("tax_info") var taxInfo: TaxInfo? = TaxInfo(),
    var children: String? = null,
    @SerializedName("in_stock") var inStock: Boolean? = null,
    @SerializedName("price_offer") var priceOffer: Int? = null,
    @SerializedName("price_list") var priceList: Int? = null,
    var discount: Int? = null,
    var store: String? = null,
    @SerializedName("max_per_order") var maxPerOrder: Int? = null,
    @SerializedName("loyalty_program") var loyaltyProgram: String? = null,
    @SerializedName("mechanic_code") var mechanicCode: String? = null,
    @SerializedName("badge_title") var badgeTitle: String? = null,
    @SerializedName("name_html") var nameHtml: String? = null,
    var status: String? = null,
    @SerializedName("inventory_status") var inventoryStatus: String? = null,
    @SerializedName("low_stock") var lowStock: Boolean? = null,
    @SerializedName("product_inventory") var productInventory: String? = null,
    @SerializedName("status_stock") var statusStock: String? = null,
    @SerializedName("stock_amount") var stockAmount: Int? = null,
)
