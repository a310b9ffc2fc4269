/*
 * Describes a product that is both parsed from JSON by Gson and stored by Room in the "products"
 * table. Fields marked @Ignore are read from JSON but never written to that table. SerializedName
 * maps JSON keys such as price_list, in_stock and stock_amount onto the Kotlin names. Because
 * every parameter has a default, the class can be built with no arguments.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming the class, which Gson's reflective field
 * mapping relies on; sku is the Room primary key.
 */
@Keep
@Entity(tableName = "products")
data class Product(
    @PrimaryKey @ColumnInfo(name = "sku")
    var sku: String = "",
    var name: String = "",
    var id: String = "",
    @SerializedName(value = "price_list")
    var price : Int = 0,
    var short_description: String = "",
    var image: String = "",
    @Ignore
    var images : List<String> = listOf(),
    var age_restriction:Boolean = false,
    var restricted:Boolean = false,
    @SerializedName("in_stock")
    var inStock:Boolean = false,
    @SerializedName("price_offer")
    var priceOffer : Int = 0,
    var discount:Int = 0,
    @Ignore
    var isFavorite: Boolean = false,
    var quantity: Int = 0,
    var max_per_order: Int = 9999,
    var image_cart:String = "",
    var variant: String = "",
    @SerializedName("loyalty_program")
    @Ignore
    var loyaltyProgram: LoyaltyProgram? = null,
    @SerializedName("badge_title")
    @Ignore
    var badgeTitle: String = "",
    @SerializedName("name_html")
    @Ignore
    var htmlName: String? = "",
    @SerializedName("low_stock")
    var lowStock: Boolean? = false,
    var car_selected:String = "DELIVERY",
    @Ignore
    var statusProduct: String = "BUY",
    @SerializedName(value = "stock_amount")
    var stockAmount: Int = 99,
    @Ignore
    var listSelected: String = "PRODUCTS",
    @Ignore
    var showed: Boolean = false,
    @SerializedName("max_amount")
    var maxAmount:Boolean = false,
    @SerializedName("mix_and_match")
    var mixAndMatch:Boolean = false
) : Serializable{

    // A positive discount only picks priceOffer; it is never subtracted. For example, price 50,
    // priceOffer 40 and discount 20 give 40, while discount 0 gives 50 even if priceOffer is set.
    fun finalPrice() = if (discount > 0) priceOffer else price

}
