/*
 * Runs a postponed receipt screenshot on a fragment once permission is granted. The fragment is
 * held only weakly, so the stored callback does not keep it reachable, and if it has been
 * collected the grant does nothing.
 */
package app.di.injection

import android.view.View
import app.permissions.PermissionCallback
import java.lang.ref.WeakReference

class DeferredPermissionAction (
    target: EcommerceOrderDetailFragment,
    private val toolBarview : View,
    private val viewSettings : View,
    private val rootView : View
) : PermissionCallback {

    private val target = WeakReference(target)

    override fun onPermissionGranted() {
        val fragment = target.get() ?: return
        fragment.captureReceiptScreenshot(toolBarview, viewSettings, rootView)
    }
}
