/*
 * Maps the JSON is_active flag to isActive, which is a var and can still change after parsing.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class LoyaltyProgram(
        @SerializedName("is_active")
        var isActive:Boolean
) : Serializable
