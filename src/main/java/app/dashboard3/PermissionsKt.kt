/*
 * Runtime-permission helpers for HomeFragment: each request first checks whether the permissions
 * are already held and then either runs the action at once or asks the system for them.
 * onPermissionsResult routes the answer by request code and runs the same action only when every
 * permission was granted.
 */
package app.dashboard3

import android.Manifest

import permissions.dispatcher.PermissionUtils

private const val CALL_PHONE_REQUEST_CODE = 10
private val CALL_PHONE_PERMISSIONS = arrayOf(Manifest.permission.CALL_PHONE)

fun HomeFragment.requestCallPhonePermission() {
    // The spread operator passes the array as varargs.
    if (PermissionUtils.hasSelfPermissions(activity, *CALL_PHONE_PERMISSIONS)) callPhoneWithPermission()
    else requestPermissions(CALL_PHONE_PERMISSIONS, CALL_PHONE_REQUEST_CODE)
}


private const val HOME_LOCATION_REQUEST_CODE = 11
private val HOME_LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)


/** True when both location permissions are held. */
fun HomeFragment.hasLocation(): Boolean = PermissionUtils.hasSelfPermissions(activity, *HOME_LOCATION_PERMISSIONS)

/** The home's card check asks for the location the same way: retried when held, else requested. */
fun HomeFragment.requestLocationUpdates() {
    if (hasLocation()) retryLocation()
    else requestPermissions(HOME_LOCATION_PERMISSIONS, HOME_LOCATION_REQUEST_CODE)
}

fun HomeFragment.requestLocationPermission() {
    if (PermissionUtils.hasSelfPermissions(activity, *HOME_LOCATION_PERMISSIONS)) retryLocation()
    else requestPermissions(HOME_LOCATION_PERMISSIONS, HOME_LOCATION_REQUEST_CODE)
}


/**
 * A denial, or any other request code, does nothing.
 */
fun HomeFragment.onPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == HOME_LOCATION_REQUEST_CODE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) retryLocation()
    } else if (requestCode == CALL_PHONE_REQUEST_CODE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) callPhoneWithPermission()
    }
}
