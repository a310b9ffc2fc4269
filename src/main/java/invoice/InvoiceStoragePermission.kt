/*
 * Shares a top-up receipt once both storage permissions are held. If they are already granted, it
 * shares at once. If not, a ToolbarPermissionAction holding the three views is parked in a
 * file-private slot and the system is asked under code 25. onPermissionResult, which the fragment
 * must call, runs that action only when every result is a grant.
 */
package invoice

import android.Manifest
import android.view.View
import app.permissions.PermissionCallback
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CODE = 25
private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
)

// Action to run once the requested permissions are granted.
private var pendingAction: PermissionCallback? = null

fun TopUpReceiptFragment.requestStorageAccess(toolBarview: View, viewSettings: View, rootView: View) {
    if (PermissionUtils.hasSelfPermissions(activity, *STORAGE_PERMISSIONS)) {
        shareReceipt(toolBarview, viewSettings, rootView)
    } else {
        pendingAction = ToolbarPermissionAction(this, toolBarview, viewSettings, rootView)
        requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE)
    }
}

fun TopUpReceiptFragment.onPermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingAction?.onGranted()
            }
            // Cleared on denial too, so a stale action never runs later.
            pendingAction = null
        }
    }
}
