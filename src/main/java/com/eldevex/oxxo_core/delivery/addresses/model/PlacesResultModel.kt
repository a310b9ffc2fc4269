package com.eldevex.oxxo_core.delivery.addresses.model

/**
 * The outcome of a places search: PlacesResult with the places found, or PlacesResultError with
 * an error code.
 */
sealed class PlacesResultModel
