/*
 * Wraps a mutable ArrayList of PlaceAutocomplete entries in a read-only property.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class PlacesList(val places: ArrayList<PlaceAutocomplete>)
