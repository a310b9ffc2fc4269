/*
 * Immutable parcelable promotion with text fields, integer points and price, and EAN codes.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Promotion(
    val id: Int,
    val title: String,
    val description: String,
    val eans: List<String>,
    val points: Int,
    val price: Int,
    val quantity: String,
    val imageId: String
) : Parcelable
