/*
 * Serializable operator record; the last two fields are nullable and default to null, and the JSON
 * key has_packages maps to hasPackages.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class Operator(
    val company: String,
    val id: String,
    val image: String,
    val name: String,
    val type: String? = null,
    @SerializedName("has_packages")
    val hasPackages: Boolean? = null
) : Serializable
