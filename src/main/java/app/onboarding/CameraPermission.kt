/*
 * Requests camera access for an IxnoRioFragment and calls attachNavigator at once if it is already
 * granted, otherwise only after a granted result arrives.
 */
package app.onboarding

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val cameraRequestCode = 15

private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

fun IxnoRioFragment.requestCameraPermission() {
    if (PermissionUtils.hasSelfPermissions(activity, *cameraPermissions)) {
        attachNavigator()
    } else {
        requestPermissions(cameraPermissions, cameraRequestCode)
    }
}

fun IxnoRioFragment.handleCameraPermissionResult(requestCode: Int, grantResults: IntArray) {
    // The request code check ignores results from other requests this fragment makes, and a denial
    // does nothing.
    if (requestCode == cameraRequestCode && PermissionUtils.verifyPermissions(*grantResults)) {
        attachNavigator()
    }
}
