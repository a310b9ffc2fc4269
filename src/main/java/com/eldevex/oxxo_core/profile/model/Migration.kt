/*
 * Holds a parcelable link target: a destination URL, an open type and a title, each read by Gson
 * from the same-named JSON key and defaulting to empty.
 */
package com.eldevex.oxxo_core.profile.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Migration(
    @SerializedName("destinationURL")
    val destinationURL: String? = "",

    @SerializedName("openType")
    val openType: String? = "",

    @SerializedName("title")
    val title: String? = ""
) : Parcelable
