package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The `DataSlots` class represents data related to slots and products with liquor.
 *
 * @property productsLiquor A list of products with liquor.
 * @property slots A list of slots.
 * @property time The time associated with the data.
 */
@Keep
data class DataSlots(
    @SerializedName("products_liquor") var productsLiquor: ArrayList<ProductsLiquor> = arrayListOf(),
    @SerializedName("slots") var slots: ArrayList<Slots> = arrayListOf(),
    @SerializedName("time") var time: String? = null
)
