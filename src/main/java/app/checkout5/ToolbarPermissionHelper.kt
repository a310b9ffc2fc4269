/*
 * Shares ServiceReceiptFragment's receipt screenshot only once both storage permissions are held.
 * Otherwise it stores a callback in one shared slot and requests the permissions with code 18.
 * onToolbarPermissionResult must be called from the fragment's permission-result handling. It runs
 * the callback only when every result is granted, and it clears the slot either way.
 */
package app.checkout5

import android.Manifest
import android.view.View
import app.permissions.PermissionCallback
import app.permissions.PermissionUtils

private object ToolbarPermissionHelper {
    val requestCode: Int = 18

    val permissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )

    /**
     * There is a single shared slot, so a second request made before a result arrives replaces the
     * first callback.
     */
    @JvmStatic
    var pendingCallback: PermissionCallback? = null
}

internal fun ServiceReceiptFragment.requestToolbarPermission(
    toolBarview: View,
    viewSettings: View,
    rootView: View
) {
    val permissions = ToolbarPermissionHelper.permissions
    if (PermissionUtils.hasPermissions(activity, *permissions)) {
        shareReceiptScreenshot(toolBarview,viewSettings, rootView)
    } else {
        ToolbarPermissionHelper.pendingCallback =
                ToolbarPermissionCallback(this, toolBarview,viewSettings, rootView)
        requestPermissions(permissions, ToolbarPermissionHelper.requestCode)
    }
}

internal fun ServiceReceiptFragment.onToolbarPermissionResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        ToolbarPermissionHelper.requestCode -> {
            if (PermissionUtils.allGranted(*grantResults)) {
                ToolbarPermissionHelper.pendingCallback?.onGranted()
            }

            // The slot is cleared on denial too, so an old callback cannot run on a later result.
            ToolbarPermissionHelper.pendingCallback = null
        }
        else -> Unit
    }
}
