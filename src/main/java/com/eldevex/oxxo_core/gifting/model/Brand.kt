package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

/**
 * The brand of a gift product; every key may be absent.
 */
@Keep
data class Brand(
    var id: String? = null,
    var name: String? = null,
    var image: String? = null
)
