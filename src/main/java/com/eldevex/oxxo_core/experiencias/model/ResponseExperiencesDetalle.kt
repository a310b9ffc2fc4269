/*
 * Maps a JSON response into one Kotlin object with Gson. Each property takes the value of the JSON
 * key named in its @SerializedName annotation, so a Kotlin name can change without changing the
 * key it reads. Times, countdown and user balance are kept as raw strings and are not parsed here.
 * Winners, rules and participating products arrive as nested lists.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseExperiencesDetalle(
    @SerializedName("id")
    var identificadorEE: String = "",
    @SerializedName("accumulation_title")
    var tituloAcumulado: String = "",
    @SerializedName("campaign_stage")
    var estadoCampania: String = "",
    @SerializedName("carousel_phrase")
    var fraseCarrusel: String = "",
    @SerializedName("countdown")
    var contadorInicio: String = "",
    @SerializedName("detail_header_image_url")
    var urlImagenDetalleHeader: String = "",
    @SerializedName("detail_middle_image_url")
    var urlImagenDetalleMedio: String = "",
    @SerializedName("dynamics_detail_1")
    var detalleDinamico1: String = "",
    @SerializedName("dynamics_detail_2")
    var detalleDinamico2: String = "",
    @SerializedName("ending_datetime")
    var fechahoraFinalizacion: String = "",
    @SerializedName("exchange_unit")
    var unidadIntercambio: String = "",
    @SerializedName("half_life_datetime")
    var fechahoraVidaMedia: String = "",
    @SerializedName("is_finished")
    var estaFinalizada: Boolean = false,
    @SerializedName("main_header_image_url")
    var urlImagenHeaderPrincipal: String = "",
    @SerializedName("winners_list")
    var listaGanadores: ArrayList<GanadorElemento> = arrayListOf(),
    @SerializedName("openType")
    var tipoApertura: String = "",
    @SerializedName("order")
    var orden: Int = -1,
    @SerializedName("prelaunch_datetime")
    var fechahoraPreLanzamiento: String = "",
    @SerializedName("privacy_policy_url")
    var urlPoliticaPrivacidad: String = "",
    @SerializedName("rules")
    var listRules: List<InfoRules> = emptyList(),
    @SerializedName("show_in_carousel")
    var mostrarEnCarrusel: Boolean = false,
    @SerializedName("show_user")
    var mostrarUsuario: Boolean = false,
    @SerializedName("snack_bar_message")
    var mensajeSnackBar: String = "",
    @SerializedName("soon_image_url")
    var urlImagenPronto: String = "",
    @SerializedName("started_image_url")
    var urlImagenIniciada: String = "",
    @SerializedName("starting_datetime")
    var fechahoraInicio: String = "",
    @SerializedName("sub_title")
    var subTitulo: String = "",
    @SerializedName("terms_conditions_url")
    var urlTerminosCondiciones: String = "",
    @SerializedName("text_join_button")
    var textoBotonUnirse: String = "",
    @SerializedName("title")
    var titulo: String = "",
    @SerializedName("title_when_finished")
    var tituloCuandoFinalizo: String = "",
    @SerializedName("urlDestination")
    var destino: String = "",
    @SerializedName("user_balance")
    var balanceUsuario: String = "",
    @SerializedName("opt_in")
    var optIn: Boolean = false,
    @SerializedName("show_winners")
    var mostrarGanadores: Boolean = false,
    @SerializedName("participating_products")
    var participating_products: List<products> = emptyList(),

)
