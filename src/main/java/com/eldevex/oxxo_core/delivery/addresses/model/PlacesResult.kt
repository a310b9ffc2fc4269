/*
 * PlacesResultModel subtype holding a replaceable list of PlaceAutocomplete entries.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class PlacesResult(var places: ArrayList<PlaceAutocomplete>) : PlacesResultModel()
