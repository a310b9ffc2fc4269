package app.checkout5

import android.Manifest

import permissions.dispatcher.PermissionUtils

/**
 * Distinguishes the camera request in onCameraPermissionResult.
 */
private const val REQUEST_CODE_CAMERA = 19
private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

internal fun ReferenceNumberFragment.requestCameraPermission() {
  // Opens the scanner directly when PermissionUtils.hasSelfPermissions accepts; otherwise it asks
  // for the permission and waits for the result.
  if (PermissionUtils.hasSelfPermissions(activity, *CAMERA_PERMISSIONS)) {
    navigateToScanner()
  } else {
    requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA)
  }
}

internal fun ReferenceNumberFragment.onCameraPermissionResult(
  requestCode: Int,
  grantResults: IntArray
) {
  // Any other request code, or a result PermissionUtils.verifyPermissions rejects, leaves the
  // scanner closed.
  if (requestCode == REQUEST_CODE_CAMERA && PermissionUtils.verifyPermissions(*grantResults)) {
    navigateToScanner()
  }
}
