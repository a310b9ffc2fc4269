/*
 * Concept and value string pair; @Parcelize generates the Parcelable code so it can be passed in
 * Bundles.
 */
package com.eldevex.oxxo_core.payments.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Detail(
    val concept: String,
    val value: String
) : Parcelable
