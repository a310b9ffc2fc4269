/*
 * One FAQ entry that Gson can build from JSON and that Parcelize makes passable as a Parcelable.
 */
package com.eldevex.oxxo_core.more_about.faq.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Faq(

    val question: String,
    val answer: String,
    @SerializedName("sort_order") val sortOrder: Int,
    val title: String,
    val topic: String

) : Parcelable
