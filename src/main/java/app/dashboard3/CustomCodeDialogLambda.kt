/*
 * Shows a custom coupon dialog for a code on top of the host activity.
 */
package app.dashboard3

import app.checkout5.CustomCouponDialog

class CustomCodeDialogLambda(private val fragment: DeliveryHomeFragment2) : (String?, String) -> Unit {
    override fun invoke(message: String?, code: String) {
        // A null message becomes an empty string.
        val mCustomDialog = CustomCouponDialog.newInstance(message ?: "", code)
        with(fragment.requireActivity().supportFragmentManager.beginTransaction()) {
            add(mCustomDialog, "CUSTOM_DIALOG")
            // The commit still goes through after state is saved, so the dialog may be lost on
            // restore.
            commitAllowingStateLoss()
        }
    }
}
