/*
 * Pairs a list of store coupons with the SearchCouponsMeta paging counts for that list.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep

@Keep
data class SearchCouponsData(val coupons: List<StoreCoupon>, val meta: SearchCouponsMeta)
