/*
 * Shares a QR bitmap once storage access is held. If both permissions are already granted it
 * shares at once. Otherwise it sends a request under code 17, and when the result arrives it runs
 * a parked callback, but only if every result is granted.
 */
package app.lanrelix.alias

import android.Manifest
import android.graphics.Bitmap
import app.permissions.PermissionCallback
import app.permissions.PermissionUtils

private const val STORAGE_REQUEST_CODE = 17
private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * One top-level slot shared by all fragment instances: a second request made before the first
 * result replaces the earlier callback.
 */
private var pendingStorageCallback: PermissionCallback? = null

fun AliasQrDisplayFragment.onStorageRequestResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == STORAGE_REQUEST_CODE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            pendingStorageCallback?.onPermissionGranted()
        }
        // Cleared on any result for this code, granted or not, so a later grant cannot replay an
        // old bitmap.
        pendingStorageCallback = null
    }
}

fun AliasQrDisplayFragment.requestStorageAndSaveBitmap(bitmap: Bitmap) {
    if (PermissionUtils.hasPermissions(activity, *STORAGE_PERMISSIONS)) {
        shareQrImage(bitmap)
    } else {
        pendingStorageCallback = PendingBitmapSaveCallback(this, bitmap)
        requestPermissions(STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE)
    }
}
