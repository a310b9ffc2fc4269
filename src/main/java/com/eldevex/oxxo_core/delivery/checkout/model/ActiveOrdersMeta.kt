/*
 * Holds paging data; limit, offset, page and per_page are strings, while total is an Int.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class ActiveOrdersMeta(val limit: String, val offset: String,
                            val page: String, val per_page: String, val total: Int)
