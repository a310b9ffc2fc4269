/*
 * Holds a nullable, mutable points count that Gson maps from the points key.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("points")
    var points: Int? = null
)
