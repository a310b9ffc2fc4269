/*
 * Gson reads this from the keys status and data; data defaults to Data() in the constructor.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ResponsePointsPremia(
    @SerializedName("status") var status: String? = null,
    @SerializedName("data") var data: Data? = Data()
)
