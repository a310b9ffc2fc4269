/*
 * Gson target: the JSON "data" array becomes RFCData entries, with status kept as text.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MyRFCSModelResponse (

		@SerializedName("data") val data : List<RFCData>,
		val status : String
)
