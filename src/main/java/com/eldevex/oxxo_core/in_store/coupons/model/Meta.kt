/*
 * Paging counts for Data: the limit, the offset and the overall total.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep

@Keep
data class Meta(val limit: Int, val offset: Int, val total: Int)
