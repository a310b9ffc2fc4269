/*
 * Pairs a rule text with its position, mapped by Gson from same-named keys and defaulting to empty
 * and zero.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InfoRules(
    @SerializedName("description")
    var description: String = "",
    @SerializedName("position")
    var position: Int = 0,
)
