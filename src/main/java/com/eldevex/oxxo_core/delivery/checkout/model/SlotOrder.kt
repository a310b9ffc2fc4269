/*
 * A slot with id, from and to strings, each null unless set.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class SlotOrder(
    var id: String? = null,
    var from: String? = null,
    var to: String? = null
)
