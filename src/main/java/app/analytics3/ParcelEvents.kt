/*
 * Holds a single parcel analytics event name in a companion object.
 */
package app.analytics3

class ParcelEvents {
    companion object {
        val parcelClick = "Parcel - Click"
    }
}
