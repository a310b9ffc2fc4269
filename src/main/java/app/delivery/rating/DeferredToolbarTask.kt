/*
 * Holds a pending screenshot share for a DeliveryReceiptFragment until permission is granted. It
 * keeps the fragment only through a weak reference, so the pending task does not keep the fragment
 * alive.
 */
package app.delivery.rating

import android.view.View
import app.permissions.PermissionCallback
import java.lang.ref.WeakReference

class DeferredToolbarTask(
    target: DeliveryReceiptFragment, 
    private val toolBarview: View, 
    private val viewSettings: View, 
    private val rootView: View
) : PermissionCallback {
    private val targetRef = WeakReference(target)

    override fun onGranted() {
        // If the fragment has already been collected, the grant is silently ignored.
        val session = targetRef.get() ?: return
        session.shareScreenshot(toolBarview, viewSettings, rootView)
    }
}
