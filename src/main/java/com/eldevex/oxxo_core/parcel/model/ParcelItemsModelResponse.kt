/*
 * Wraps the parcel item list read from the JSON key user_packages.
 */
package com.eldevex.oxxo_core.parcel.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ParcelItemsModelResponse(
    @SerializedName("user_packages") var user_packages: List<ParcelItem>
)
