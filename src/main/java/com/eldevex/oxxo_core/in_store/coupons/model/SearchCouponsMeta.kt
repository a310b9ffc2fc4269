/*
 * Paging counts for SearchCouponsData: the limit, the offset and the overall total.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep

@Keep
data class SearchCouponsMeta(val limit: Int, val offset: Int, val total: Int)
