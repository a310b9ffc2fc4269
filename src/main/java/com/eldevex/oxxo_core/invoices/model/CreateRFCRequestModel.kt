package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

/**
 * Property names are sent as JSON keys; residenciaFiscal and estado serialize as nested objects,
 * not strings.
 */
@Keep
data class CreateRFCRequestModel (
    val persona:  String,
    val rfc:  String,
    val razonSocial:  String,
    val calle:  String,
    val numeroInterior:  String,
    val numeroExterior:  String,
    val colonia:  String,
    val codigoPostal:  String,
    val residenciaFiscal:  FiscalResidenceData,
    val numRegIdTrib:  String,
    val estado: stateData,
    val municipio: String,
    val correoElectronico1:  String,
    val regimenFiscal:  String
)
