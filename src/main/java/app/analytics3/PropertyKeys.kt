/*
 * Holds string constants in a companion object, used as property key names; each value is matched
 * exactly as written, including case.
 */
package app.analytics3

class PropertyKeys {
    companion object {
        val state = "state"
        val city = "city"
        val marketingId = "marketing_id"
        val zoneId = "zone_id"
        val regionId = "region_id"
        val placeId = "place_id"
        val longitude = "Longitude"
        val auth0Key = "auth0"

    }
}
