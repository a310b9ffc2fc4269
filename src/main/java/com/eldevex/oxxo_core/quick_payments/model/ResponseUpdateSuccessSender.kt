/*
 * Parses a response holding only a status string, which Gson can leave null.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseUpdateSuccessSender(
    @SerializedName("status")
    val status:String,
){
}
