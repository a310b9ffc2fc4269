/*
 * Gson model pairing a nullable status with a nullable Data payload that defaults to an empty
 * Data.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HistoryTransactionMoneySend (

  @SerializedName("status" ) var status : String? = null,
  @SerializedName("data"   ) var data   : Data?   = Data()

)
