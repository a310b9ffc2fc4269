/*
 * Describes one payable service and the inputs it needs; ServiceDetailsData holds one of these.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * scannable and inputs are nullable and default to null.
 */
@Keep
data class ServiceUtility(
    val company: String,
    val id: String,
    val image: String,
    val name: String,
    val type: String,
    val operation: String,
    val scannable: Boolean? = null,
    val inputs: List<ServiceInput>? = null,
    @SerializedName("service_fee")
    val serviceFee: Long
)
