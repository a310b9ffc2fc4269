/*
 * Parcelable response model with a status, an optional list of sponsor cards and an optional
 * migration, so it can be passed between Android components.
 */
package com.eldevex.oxxo_core.profile.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CardsListModel(
        @SerializedName("status")
        val status: String = "",

        @SerializedName("data")
        val data: List<SponsorsCardsModel>? = null,

        @SerializedName("migration")
        val migration: Migration? = null
) : Parcelable
