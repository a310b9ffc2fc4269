/*
 * Holds order identifiers read from the order_id and short_id keys, plus an authorization that may
 * be null; Parcelize lets it pass through a Parcel.
 */
package com.eldevex.oxxo_core.payments.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class OrderData(
        @SerializedName("order_id")
        val orderId: String,

        @SerializedName("short_id")
        val shortId: String,

        val folio: String,

        val authorization: String?
) : Parcelable
