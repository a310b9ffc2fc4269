/*
 * Lets the delivery checkout fragment refresh its content when PermissionUtils reports the
 * location permissions granted, and otherwise asks the user for them.
 */
package app.checkout2

import android.Manifest
import app.permissions.PermissionUtils

const val LOCATION_REQUEST_CODE = 5
val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

fun DeliveryCheckoutFragment.requestLocationPermissions() {
    if (PermissionUtils.hasPermissions(
                    activity,
                    *LOCATION_PERMISSIONS
            )
    ) {
        refreshContent()
    } else {
        // The fragment's permission-result callback receives the answer tagged with request code
        // 5.
        requestPermissions(
                LOCATION_PERMISSIONS,
                LOCATION_REQUEST_CODE
        )
    }

}
