/*
 * Stores an address, with its coordinates, coverage area ids and store and hub flags, as a Room
 * table row that can also be passed between Android components as a Parcelable. The feature value
 * travels in the parcel but is not stored as a column.
 */
package com.eldevex.oxxo_core.core.database

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * The key is not generated, so every instance built with the default uid of 1 shares that key;
 * distinct rows need distinct uid values set by the caller.
 */
@Keep
@Entity
@Parcelize
data class Address(
    @PrimaryKey(autoGenerate = false)
    var uid: Long = 1,
    var addressId: String = "",
    var street: String,
    var lat: Double,
    var lng: Double,
    var alias: String,
    var state: String,
    var zip: String,
    var type: String,
    var country: String,
    var municipality: String,
    var neighborhood: String,
    var interior: String,
    var exterior: String,
    var references: String,
    var coverageAreaId: String,
    @Ignore var feature: String = "",
    var coverageAreaIdSuper: String,
    var storeGo: Boolean,
    var storeSuper: Boolean,
    var isJokrSuperHub: Boolean = false,
    var isJokrGoHub: Boolean = false
): Parcelable {

    /**
     * Fills each field with empty text, zero or false and uses uid 0, unlike the primary
     * constructor's default of 1.
     */
    constructor() : this(
        uid = 0,
        addressId = "",
        street = "",
        lat = 0.0,
        lng = 0.0,
        alias = "",
        state = "",
        zip = "",
        type = "",
        country = "",
        municipality = "",
        neighborhood = "",
        interior = "",
        exterior = "",
        references = "",
        feature = "",
        coverageAreaId = "",
        coverageAreaIdSuper = "",
        storeGo = false,
        storeSuper = false,
        isJokrSuperHub = false,
        isJokrGoHub = false
    )
}
