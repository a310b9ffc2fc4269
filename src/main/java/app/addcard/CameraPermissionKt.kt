/*
 * Starts the card scan at once when camera permission is held; otherwise it asks for it, and the
 * result handler starts the scan only if every result under cameraRequestCode is granted.
 */
package app.addcard

import android.Manifest
import app.permissions.allGranted
import app.permissions.hasPermissions

val cameraRequestCode = 1
val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

fun AddCardFragment.requestCameraPermission() {
    val permissionList = cameraPermissions

    if (hasPermissions(activity, *permissionList)) {
        startCardScan()
    } else {
        requestPermissions(permissionList, cameraRequestCode)
    }
}

fun AddCardFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == cameraRequestCode && allGranted(*grantResults)) {
        startCardScan()
    }
}
