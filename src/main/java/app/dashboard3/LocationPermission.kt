package app.dashboard3

import df.b_2

fun DeliveryHomeFragment.requestLocationPermission() {
    if (b_2.c(activity, *LOCATION_PERMISSIONS)) refresh()
    else requestPermissions(LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE)
}

fun DeliveryHomeFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    // Only results carrying this request code are handled here.
    if (requestCode == LOCATION_REQUEST_CODE && b_2.e(*grantResults))
        refresh()
}

/**
 * Must stay the same code passed to requestPermissions above.
 */
const val LOCATION_REQUEST_CODE = 22
val LOCATION_PERMISSIONS = arrayOf(
    android.Manifest.permission.ACCESS_COARSE_LOCATION,
    android.Manifest.permission.ACCESS_FINE_LOCATION
)
