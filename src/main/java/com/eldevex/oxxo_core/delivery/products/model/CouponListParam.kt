/*
 * Bundles available coupons with two callbacks as a FeatureProductsItem, so it can share a list
 * with other feature items.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.coupons.model.CouponAvailable

@Keep
open class CouponListParam(
    val coupons: List<CouponAvailable>,
    val tycListener: (String, String) -> Unit,
    val seeAllCouponsListener: () -> Unit
) : FeatureProductsItem()
