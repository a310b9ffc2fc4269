/*
 * Receives location updates and hands each result straight to the base LocationCallback without
 * acting on it.
 */
package app.checkout2

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class DeliveryLocationCallback() : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)
    }
}
