/*
 * Models one banner for Gson: its Action, id, image, name and section list, plus a nullable app
 * field read as a PromotionType.
 */
package com.eldevex.oxxo_core.delivery.featured_products.banners.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.promotions.model.PromotionType

@Keep
data class DeliveryBanner(
    val action: Action,
    val id: String,
    val image: String,
    val name: String,
    val sections: ArrayList<String>,
    @SerializedName("app")
    val app: PromotionType?
)
