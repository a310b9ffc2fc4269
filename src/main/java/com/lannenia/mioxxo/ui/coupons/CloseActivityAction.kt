package com.lannenia.mioxxo.ui.coupons

/**
 * Finishes the given activity when invoked.
 */
class CloseActivityAction(private val activity: ProductsByCouponActivity) : () -> Unit {
    /**
     * This lets the activity's finish be passed wherever a plain () -> Unit callback is expected.
     */
    override fun invoke() = activity.finish()
}
