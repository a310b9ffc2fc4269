package app.coupon.dialog

import android.view.View
import app.permissions.PermissionCallback
import java.lang.ref.WeakReference

/**
 * Runs the deferred coupon image save once permission is granted. The fragment is held weakly, so
 * if it has been collected the grant does nothing.
 */
class DeferredCouponCallback(
        target: CouponDetailFragment,
        private val toolBarView: View,
        private val viewSettings: View,
        private val rootView: View
) : PermissionCallback {
    //this class prevents memory leak holding reference to fragment to perform an action with interface object
    private val targetRef: WeakReference<CouponDetailFragment> = WeakReference(target)

    override fun onPermissionGranted() {
        targetRef.get()?.saveCouponImage(toolBarView, viewSettings, rootView)
    }
}
