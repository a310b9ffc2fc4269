/*
 * Asks for coarse and fine location for DeliveryHomeFragment2. If both are held, it requests the
 * location at once; otherwise it asks for the permissions under code 9. handlePermissionResult
 * continues only when the code matches and the grants pass verifyPermissions.
 */
package app.dashboard3

import android.Manifest
import android.content.Context
import permissions.dispatcher.PermissionUtils

private const val LOCATION_PERMISSION_REQUEST_CODE = 9

private val LOCATION_PERMISSIONS =
    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

fun DeliveryHomeFragment2.requestLocationPermission() {
    val nullableContext: Context? = this.activity
    if (PermissionUtils.hasSelfPermissions(nullableContext, *LOCATION_PERMISSIONS)) {
        requestLocation()
    } else {
        this.requestPermissions(
            LOCATION_PERMISSIONS,
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }
}

fun DeliveryHomeFragment2.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && PermissionUtils.verifyPermissions(*grantResults)) {
        requestLocation()
    }
}
