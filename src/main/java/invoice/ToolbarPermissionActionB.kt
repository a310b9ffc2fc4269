/*
 * Runs captureReceiptScreenshot with the views saved at request time once access is granted; the
 * utility fragment is held weakly, so nothing runs if it is gone.
 */
package invoice

import android.view.View
import app.permissions.PermissionCallback
import java.lang.ref.WeakReference

class ToolbarPermissionActionB(target: UtilityReceiptFragment, private val toolBarview: View, private val viewSettings: View, private val rootView: View): PermissionCallback {

    private val target = WeakReference(target)


    override fun onGranted() {
        target.get()?.captureReceiptScreenshot(toolBarview, viewSettings, rootView) ?: return
    }
}
