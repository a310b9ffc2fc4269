package app.location

import android.Manifest
import app.permissions.PermissionUtils

/**
 * 14 differs from the 13 used by DeliveryLocationFragment, so the two permission results can be
 * told apart.
 */
private const val locationRequestCode = 14

private val locationPermissions = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
)

// Refreshes the location right away if granted, otherwise asks for the location permissions
fun LocationPickerFragment.requestLocationPermissions() {
    if (PermissionUtils.hasPermissions(activity, *locationPermissions)) {
        refreshLocation()
    } else {
        // The outcome comes back through the fragment's permission callback under
        // locationRequestCode.
        requestPermissions(locationPermissions, locationRequestCode)
    }
}

// The answer to requestLocationPermissions: granted, the location is refreshed.
fun LocationPickerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == locationRequestCode && PermissionUtils.verifyPermissions(*grantResults)) {
        refreshLocation()
    }
}
