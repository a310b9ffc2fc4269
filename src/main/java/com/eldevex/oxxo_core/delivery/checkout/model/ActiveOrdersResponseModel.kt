/*
 * Reads the JSON "data" key into activeOrdersData, while activeOrdersFiltered is a var, so callers
 * can swap in another ActiveOrdersData after parsing.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ActiveOrdersResponseModel(@SerializedName("data") val activeOrdersData: ActiveOrdersData,
                                     val meta: ActiveOrdersMeta, val status: String,
                                     var activeOrdersFiltered: ActiveOrdersData)
