/*
 * Groups an address id, a type and a mutable list of gift line items.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class AttributesGiftProduct(
    val address_id: String?=null,
    val type: String? = "",
    val line_items: MutableList<LineItemsGiftProduct> = mutableListOf()
)
