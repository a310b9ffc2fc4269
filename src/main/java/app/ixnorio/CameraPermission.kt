/*
 * Extension functions on IxnoRioFragment that make attachToNavigator wait for the camera
 * permission, which requestCameraPermission asks for; the flow finishes only once the permission
 * result reaches onCameraPermissionResult.
 */
package app.ixnorio

import android.Manifest

import permissions.dispatcher.PermissionUtils

private val cameraRequestCode = 2
private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)


fun IxnoRioFragment.requestCameraPermission() {
    when {
        // Attaches at once when PermissionUtils.hasSelfPermissions holds; otherwise attaching
        // waits for onCameraPermissionResult.
        PermissionUtils.hasSelfPermissions(activity, *cameraPermissions) -> attachToNavigator()
        else -> requestPermissions(cameraPermissions, cameraRequestCode)
    }
}


fun IxnoRioFragment.onCameraPermissionResult(requestCode: Int, grantResults: IntArray) {
    when {
        // Results with another request code, or with any denied grant, are ignored, so
        // attachToNavigator runs only after a camera grant.
        requestCode != cameraRequestCode || !PermissionUtils.verifyPermissions(*grantResults) -> return
        else -> attachToNavigator()
    }
}
