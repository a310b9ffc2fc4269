/*
 * Runs TopUpReceiptFragment's screenshot only once both storage permissions are held. Otherwise it
 * stores a callback in one shared slot and requests the permissions with code 24.
 * onSettingsPermissionResult must be called from the fragment's permission-result handling. It
 * runs the callback only when every result is granted, and it clears the slot either way.
 */
package app.checkout5

import android.Manifest
import android.view.View
import app.permissions.PermissionCallback
import app.permissions.PermissionUtils

private object SettingsPermissionHelper {
    val requestCode: Int = 24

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

internal fun TopUpReceiptFragment.requestSettingsPermission(
    toolBarview: View,
    viewSettings: View,
    rootView: View
) {
    val permissions = SettingsPermissionHelper.permissions
    if (PermissionUtils.hasPermissions(activity, *permissions)) {
        takeScreenShot(toolBarview,viewSettings, rootView)
    } else {
        SettingsPermissionHelper.pendingCallback =
            SettingsPermissionCallback(this, toolBarview,viewSettings, rootView)
        requestPermissions(permissions, SettingsPermissionHelper.requestCode)
    }
}

internal fun TopUpReceiptFragment.onSettingsPermissionResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        SettingsPermissionHelper.requestCode -> {
            if (PermissionUtils.allGranted(*grantResults)) {
                SettingsPermissionHelper.pendingCallback?.onGranted()
            }

            // The slot is cleared on denial too, so an old callback cannot run on a later result.
            SettingsPermissionHelper.pendingCallback = null
        }
        else -> Unit
    }
}
