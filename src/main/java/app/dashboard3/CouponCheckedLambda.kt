/*
 * Coupon toggle callback that takes a coupon and checked flag but does nothing.
 */
package app.dashboard3

import com.eldevex.oxxo_core.coupons.model.Coupon

object CouponCheckedLambda : (Coupon, Boolean) -> Unit {
    override fun invoke(code: Coupon, checked: Boolean) {

    }
}
