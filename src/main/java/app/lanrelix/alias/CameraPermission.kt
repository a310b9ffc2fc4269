/*
 * Lets the card scanner open only with camera access: requestCameraPermission launches it at once
 * if access is already granted, otherwise asks for it under code 16, and onCameraRequestResult
 * launches it when that request comes back granted.
 */
package app.lanrelix.alias

import android.Manifest
import app.permissions.PermissionUtils

private const val CAMERA_REQUEST_CODE = 16
private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

fun AddBankAliasFragment.requestCameraPermission() {
    if (PermissionUtils.hasPermissions(activity, *CAMERA_PERMISSIONS)) {
        launchCardScanner()
    } else {
        requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
    }
}

fun AddBankAliasFragment.onCameraRequestResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == CAMERA_REQUEST_CODE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            launchCardScanner()
        }
    }
}
