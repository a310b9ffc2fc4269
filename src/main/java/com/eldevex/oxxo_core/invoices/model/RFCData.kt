/*
 * One saved tax identity (RFC, business name, address, regime, postal code), Serializable so it
 * can be passed whole.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class RFCData(

        val rfc: String,
        val razonsocial: String,
        val address: String,
        val email: String,
        val regimenfiscal: String,
        val persona: String,
        @SerializedName("codigopostal")
        var codigoPostal: String = "",

): Serializable
