/*
 * Keeps the views needed for a receipt screenshot until permission is granted. Only the fragment
 * is held weakly.
 */
package app.checkout5

import android.view.View
import app.permissions.PermissionCallback
import java.lang.ref.WeakReference

internal class SettingsPermissionCallback(
    target: TopUpReceiptFragment,
    val toolBarview: View,
    val viewSettings: View,
    val rootView: View
) : PermissionCallback {
    private val targetRef = WeakReference(target)

    override fun onGranted() {
        // If the fragment has already been collected, the grant does nothing.
        val target = targetRef.get() ?: return
        target.takeScreenShot(toolBarview,viewSettings, rootView)
    }
}
