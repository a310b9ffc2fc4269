/*
 * Pairs a list of store coupons with the Meta paging counts for that list.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep

@Keep
data class Data(val coupons: List<StoreCoupon>, val meta: Meta)
