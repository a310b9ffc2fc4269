/*
 * Extension functions for AskForInvoiceFragment that check storage and camera permissions.
 * onPermissionsGranted is called at once if all three are already held; otherwise they are
 * requested under REQUEST_CODE_STORAGE.
 */
@file:JvmName("StoragePermissions")

package app.invoices.ui

import android.Manifest
import permissions.dispatcher.PermissionUtils

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA)
private const val REQUEST_CODE_STORAGE = 4

fun AskForInvoiceFragment.requestStoragePermissions() {
    val context = activity
    val hasStoragePermission = PermissionUtils.hasSelfPermissions(
            context, *STORAGE_PERMISSIONS)
    if (hasStoragePermission) {
        onPermissionsGranted()
    } else {
        requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE)
    }
}

fun AskForInvoiceFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CODE_STORAGE -> {
            // Continues only when every requested permission was granted; a denial leaves the
            // fragment with no further call.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onPermissionsGranted()
            }
        }
    }
}
