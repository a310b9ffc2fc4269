/*
 * PlacesResultModel subtype carrying only a mutable integer errorType.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class PlacesResultError(var errorType: Int) : PlacesResultModel()
