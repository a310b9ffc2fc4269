/*
 * Wraps a status string and an ArrayList of promotion items; the val fixes the list reference, not
 * its contents.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PromotionResponse(
        val data: ArrayList<PromotionResponseItem>,
        val status: String
): Parcelable
