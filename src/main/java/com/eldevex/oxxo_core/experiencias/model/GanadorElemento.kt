/*
 * Holds one row of a winners list, where each @SerializedName ties a Spanish-named property to its
 * English JSON key for Gson, and the defaults apply to any key the JSON lacks.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GanadorElemento(
    @SerializedName("color")
    var colorFila: String = "#0000",
    @SerializedName("nickname")
    var nombreCorto: String = "",
    @SerializedName("position")
    var posicion: Int = 0,
    @SerializedName("prize")
    var premio: String = "",
    @SerializedName("score")
    var puntaje: String = "",
    @SerializedName("mySelf")
    var soyYo: Boolean = false,
)
