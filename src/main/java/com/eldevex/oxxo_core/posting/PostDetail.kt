/*
 * Carries one package entry read by Gson and passed between Android components as a Parcelable.
 * The Parcelize plugin generates the parcel code from the constructor properties.
 */
package com.eldevex.oxxo_core.posting

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Gson matches each field by its SerializedName key, so the JSON key omitted fills ommited, and
 * properties can be renamed without touching parsing.
 */
@Keep
@Parcelize
data class PostDetail(
    @SerializedName("order_number") val orderNumber: String,
    @SerializedName("order_date") val orderDate: String,
    @SerializedName("status") val status: String,
    @SerializedName("id_service") val idService: Int,
    @SerializedName("rated") val rated: Boolean,
    @SerializedName("rating") val rating: Int,
    @SerializedName("omitted") val ommited: Boolean,
    @SerializedName("comments") val comments: String
) : Parcelable
