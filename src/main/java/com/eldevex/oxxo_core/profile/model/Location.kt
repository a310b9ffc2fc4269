/*
 * Parcelable location record naming a city and state, with optional region, zone and place
 * identifiers.
 */
package com.eldevex.oxxo_core.profile.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * Only region_id, zone_id and place_id may be null; city_id, state_name and city_name are
 * required.
 */
@Keep
@Parcelize
data class Location(
        val city_id: String, val state_name: String,
        val city_name: String, val region_id: String?, val zone_id: String?, val place_id: String?
) : Parcelable
