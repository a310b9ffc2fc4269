/*
 * Wraps HistoricalTransaction entries mapped from the JSON key historical, defaulting to an empty
 * list.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.history2.HistoricalTransaction

@Keep
data class Data (
    @SerializedName("historical")
    var historical : ArrayList<HistoricalTransaction> = arrayListOf()
)
