/*
 * Models a customer delivery address as it arrives from JSON, made Parcelable so it can pass
 * between Android components, and converts itself into the database Address type.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Keep stops code shrinking from renaming these fields, which Gson matches by name; the two hub
 * flags instead take their JSON keys from SerializedName.
 */
@Keep
@Parcelize
data class Address(
    var alias: String,
    val country: String,
    val coverage_area_id: String,
    val coverage_area_id_super: String,
    val customer_id: String,
    var exterior: String,
    var full_line: String,
    val id: String,
    val interior: String,
    val lat: Double,
    val lng: Double,
    val message: String?,
    var municipality: String,
    val neighborhood: String,
    var references: String,
    val source: String,
    val state: String,
    val store_go: Boolean,
    val store_super: Boolean,
    val street: String,
    var type: String,
    val zip: String,
    val feature: String,
    @SerializedName("is_jokr_super_hub")
    val isJokrSuperHub: Boolean,
    @SerializedName("is_jokr_go_hub")
    val isJokrGoHub: Boolean
): Parcelable {

    /**
     * Copies field by field, turning snake_case names into camelCase and id into addressId;
     * customer_id, full_line, message, source and feature are not carried over.
     */
    fun toAddressEntity(): com.eldevex.oxxo_core.core.database.Address {
        // Fully qualified because this class shares the name Address.
        return com.eldevex.oxxo_core.core.database.Address(
            addressId = this.id,
            street = this.street,
            lat = this.lat,
            lng = this.lng,
            alias = this.alias,
            state = this.state,
            zip = this.zip,
            type = this.type,
            country = this.country,
            municipality = this.municipality,
            neighborhood = this.neighborhood,
            exterior = this.exterior,
            interior = this.interior,
            references = this.references,
            coverageAreaId = this.coverage_area_id,
            coverageAreaIdSuper = this.coverage_area_id_super,
            storeGo = this.store_go,
            storeSuper = this.store_super,
            isJokrSuperHub = this.isJokrSuperHub,
            isJokrGoHub = this.isJokrGoHub
        )
    }
}
