/*
 * Takes a utility-receipt screenshot once both storage permissions are held, with the same
 * parked-action flow as the top-up receipt but under code 26 and with ToolbarPermissionActionB.
 * Its pendingAction is private to this file, so the two flows never overwrite each other's pending
 * action.
 */
package invoice

import android.Manifest
import android.view.View
import app.permissions.PermissionCallback
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CODE = 26
private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

// Action to run once the requested permissions are granted.
private var pendingAction: PermissionCallback? = null

fun UtilityReceiptFragment.requireStorageAccess(toolBarview: View, viewSettings: View, rootView: View) {
    if (PermissionUtils.hasSelfPermissions(activity, *STORAGE_PERMISSIONS)) {
        captureReceiptScreenshot(toolBarview, viewSettings, rootView)
    } else {
        pendingAction = ToolbarPermissionActionB(this, toolBarview, viewSettings, rootView)
        requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE)
    }
}

fun UtilityReceiptFragment.onPermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingAction?.onGranted()
            }
            // Cleared whatever the outcome, so each request runs its action at most once.
            pendingAction = null
        }
    }
}
