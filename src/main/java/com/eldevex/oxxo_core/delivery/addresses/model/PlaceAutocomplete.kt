/*
 * Autocomplete entry made of place id, area and address; it calls Place() so its viewType starts
 * at 0.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class PlaceAutocomplete(var placeId: CharSequence, var area: CharSequence, var address: CharSequence) : Place()
