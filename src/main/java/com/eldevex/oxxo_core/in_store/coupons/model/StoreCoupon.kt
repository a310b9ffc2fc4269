/*
 * Holds one coupon parsed from JSON by Gson. Property names double as JSON keys, except the two
 * renamed with @SerializedName.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class StoreCoupon(
        val description: String,
        val id: Int,
        val image: String,
        val image_url:String,
        val legals:String,
        val name:String,
        val price: String,
        var barcode: String? = null,
        val start_date: String,
        val end_date: String,
        val color: String,
        val seen: Boolean,
        val views: Int,
        val remaining_coupons: Int,
        var archived_at: String? = null,
        @SerializedName("is_spin_exclusive") val isSpinExclusive: Boolean = false,
        @SerializedName("deep_link") val deepLink: String = ""
) : Serializable
