/*
 * Calls captureReceiptScreenshot directly when the storage read and write permissions are already
 * held. Otherwise it parks the call in a DeferredPermissionAction and requests the permissions.
 * The answer is expected through onStoragePermissionResult, which runs the parked action only for
 * STORAGE_REQUEST_CODE and only when verifyPermissions accepts the results.
 */
package app.di.injection

import android.Manifest
import android.view.View
import app.permissions.PermissionCallback
import app.permissions.PermissionUtils

private const val STORAGE_REQUEST_CODE = 8

private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

// Action to run once the requested storage permissions are granted.
internal var pendingCallback: PermissionCallback? = null

fun EcommerceOrderDetailFragment.captureReceiptScreenshotWithPermissionCheck(
    toolBarview : View,
    viewSettings : View,
    rootView : View
) {
    if (PermissionUtils.hasPermissions(activity, *STORAGE_PERMISSIONS))
        captureReceiptScreenshot(toolBarview,viewSettings,rootView)
    else
    {
        // This is a single shared slot, so a second request made before the answer replaces the
        // first action.
        pendingCallback = DeferredPermissionAction(this,toolBarview, viewSettings, rootView)
        requestPermissions(STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE)
    }
}

fun EcommerceOrderDetailFragment.onStoragePermissionResult(requestCode: Int, grantResults: IntArray)
{
    if ((requestCode == STORAGE_REQUEST_CODE)){
        if (PermissionUtils.verifyPermissions(*grantResults))
            pendingCallback?.onPermissionGranted()
        // The slot is cleared on grant and on denial alike, so a later result cannot run an old
        // action. Results with any other request code leave it untouched.
        pendingCallback = null
    }
}
