/*
 * Gets location permission for GeolocationFragment and refreshes its current location once
 * granted. requestGeolocationPermissions refreshes at once or requests with code 13. The fragment
 * must forward its permission result to handlePermissionResult, which refreshes only for code 13
 * when every grant succeeded.
 */
package app.location

import android.Manifest
import app.permissions.PermissionUtils
import app.location.GeolocationFragment

private const val geolocationRequestCode = 13

private val geolocationPermissions = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
)

// Refreshes the location right away if granted, otherwise asks for the location permissions
fun GeolocationFragment.requestGeolocationPermissions() {
    if (PermissionUtils.hasPermissions(activity, *geolocationPermissions)) {
        refreshCurrentLocation()
    } else {
        requestPermissions(geolocationPermissions, geolocationRequestCode)
    }
}

fun GeolocationFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == geolocationRequestCode) {
        if (PermissionUtils.allPermissionsGranted(*grantResults)) {
            refreshCurrentLocation()
        }
    }
}
