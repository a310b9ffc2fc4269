/*
 * Holds the fields of a request to create an RFC record. Gson writes each property under its
 * SerializedName key, so the JSON keys are Spanish while the Kotlin names are English; persona and
 * rfc carry no annotation and keep their property names. The value of country is written under
 * numRegIdTrib.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateRFCRequestModel (
    val persona:  String,
    val rfc:  String,
    @SerializedName("razonSocial") val businessName:  String,
    @SerializedName("calle") val streetName:  String,
    @SerializedName("numeroInterior") val internalNumber:  String,
    @SerializedName("numeroExterior") val externalNumber:  String,
    @SerializedName("colonia") val suburb:  String,
    @SerializedName("codigoPostal") val cp:  String,
    @SerializedName("residenciaFiscal") val fiscalResidence:  FiscalResidenceData,
    @SerializedName("numRegIdTrib") val country:  String,
    @SerializedName("estado") val state: stateData,
    @SerializedName("municipio") val municipality: String,
    @SerializedName("correoElectronico1") val email:  String,
    @SerializedName("regimenFiscal") val regimentTax:  String
)
