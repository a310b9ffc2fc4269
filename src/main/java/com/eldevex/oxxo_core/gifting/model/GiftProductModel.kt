/*
 * Wraps gift product attributes, which default to an empty AttributesGiftProduct.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class GiftProductModel(
    val attributes: AttributesGiftProduct = AttributesGiftProduct()
)
