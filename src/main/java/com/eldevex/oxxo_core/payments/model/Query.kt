/*
 * Holds one payment lookup result: account, client, amount limits as text and as integers, line
 * details, expiration and payment flags, parcelable so it can pass between Android components.
 */
package com.eldevex.oxxo_core.payments.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every constructor property into the Parcel, so each Detail in details must
 * itself be Parcelable.
 */
@Keep
@Parcelize
data class Query(val account: String,
                 val amount_max: String,
                 val amount_min: String,
                 val amount_max_processable: Int,
                 val amount_min_processable: Int,
                 val client: String,
                 val client_id: String,
                 val code: String,
                 val details: List<Detail>,
                 val expiration: String,
                 val is_payment: Boolean,
                 val item: String,
                 val message: String,
                 val partial_payment: Boolean,
                 val total: Int) : Parcelable {
}
