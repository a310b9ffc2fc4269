/*
 * Groups one sponsor's cards with a customer status. Gson reads the card list from the JSON key
 * mediums and the other two fields from sponsor and customer_status.
 */
package com.eldevex.oxxo_core.profile.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class SponsorsCardsModel(
    @SerializedName("sponsor") val sponsor: String? = "",
    @SerializedName("mediums") val userCardsList: List<UserCards> = ArrayList(),
    @SerializedName("customer_status") val customerStatus: String? = ""
) : Parcelable
