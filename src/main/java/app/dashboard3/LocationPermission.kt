/*
 * Lets DeliveryHomeFragment refresh once both location permissions are held. The refresh happens
 * either at once or after the request under LOCATION_REQUEST_CODE comes back fully granted.
 */
package app.dashboard3

import permissions.dispatcher.PermissionUtils

fun DeliveryHomeFragment.requestLocationPermission() {
    if (PermissionUtils.hasSelfPermissions(activity, *LOCATION_PERMISSIONS)) refresh()
    else requestPermissions(LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE)
}

/**
 * Results carrying other request codes are ignored.
 */
fun DeliveryHomeFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == LOCATION_REQUEST_CODE && PermissionUtils.verifyPermissions(*grantResults))
        refresh()
}

const val LOCATION_REQUEST_CODE = 22
val LOCATION_PERMISSIONS = arrayOf(
    android.Manifest.permission.ACCESS_COARSE_LOCATION,
    android.Manifest.permission.ACCESS_FINE_LOCATION
)
