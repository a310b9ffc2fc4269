/*
 * Asks a StatesFragment for the two location permissions or, when both are already held, reports
 * the grant straight to it. The fragment passes the system's answer back to onPermissionsResult,
 * which reports a grant only for request code 21 and only when every result is granted.
 */
package app.cities

import android.Manifest
import permissions.dispatcher.PermissionUtils

object LocationPermissions {
    const val REQUEST_CODE = 21

    val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

    fun requestLocationPermissions(fragment: StatesFragment) {
        val activity = fragment.activity
        if (PermissionUtils.hasSelfPermissions(activity, *LOCATION_PERMISSIONS)) {
            fragment.onLocationPermissionGranted()
        } else {
            fragment.requestPermissions(
                LOCATION_PERMISSIONS,
                REQUEST_CODE
            )
        }
    }

    fun onPermissionsResult(
        fragment: StatesFragment,
        requestCode: Int,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE && PermissionUtils.verifyPermissions(*grantResults)) {
            fragment.onLocationPermissionGranted()
        }
    }
}
