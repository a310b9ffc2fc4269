package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One kind of order the user can choose (type "GO" or the supermarket), with its card's image,
 * title, description and delivery time (titleTime is the label shown before time).
 */
@Keep
data class Stores(
    val type: String? = null,
    val image: String? = null,
    val title: String? = null,
    val description: String? = null,
    @SerializedName("title_time")
    val titleTime: String? = null,
    val time: String? = null
)
