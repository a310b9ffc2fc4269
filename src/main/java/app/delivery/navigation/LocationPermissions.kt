/*
 * Extension functions that ask AddressesListActivity for coarse and fine location together and
 * call its clearState once both are granted, either right away or when the permission result comes
 * back.
 */
package app.delivery.navigation

import android.Manifest
import androidx.core.app.ActivityCompat
import com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity
import permissions.dispatcher.PermissionUtils

/**
 * Helpers de permisos de ubicacion de [AddressesListActivity].
 */
private val LOCATION_PERMISSIONS =
    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
/**
 * Request code shared by both functions; the result handler ignores any other code.
 */
private const val LOCATION_PERMISSION_REQUEST = 3

fun AddressesListActivity.requestLocationPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *LOCATION_PERMISSIONS)) {
        clearState()
    } else {
        ActivityCompat.requestPermissions(
            this,
            LOCATION_PERMISSIONS,
            LOCATION_PERMISSION_REQUEST
        )
    }
}

fun AddressesListActivity.onLocationPermissionResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Acts only when every entry in grantResults is granted; on denial nothing happens.
    if (requestCode == LOCATION_PERMISSION_REQUEST && PermissionUtils.verifyPermissions(*grantResults)) {
        clearState()
    }
}
