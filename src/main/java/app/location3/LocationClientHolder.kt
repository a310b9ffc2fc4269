package app.location3

import com.google.android.gms.location.FusedLocationProviderClient

/**
* Holds the shared fused location client.
*/
object LocationClientHolder {
    /**
     * Stays null until some caller assigns it, so every reader must handle null.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null
}
