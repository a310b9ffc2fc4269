package usecases

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

/**
 * Turns coordinates into a postal address with the platform's Geocoder.
 */
class GeographicLocationUseCase @Inject constructor() {

    /**
     * @throws IOException when the geocoder fails or finds no address for the point
     */
    @Suppress("DEPRECATION")
    fun getAddress(latitude: Double, longitude: Double, context: Context): Address {
        val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
        return addresses?.firstOrNull() ?: throw IOException("No address found for $latitude,$longitude")
    }
}
