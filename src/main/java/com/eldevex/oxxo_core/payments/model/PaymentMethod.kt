/*
 * Describes a saved card; it implements Serializable so it can be passed through Java
 * serialization.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson reads the JSON key attempt_validation into attempValidation, and the other fields match
 * their JSON keys by name.
 */
@Keep
data class PaymentMethod(
    val id: String,
    val brand: String,
    val last_digits: String,
    val exp_month: String,
    val exp_year: String,
    val status: String,
    @SerializedName("attempt_validation") val attempValidation: String,
    val card_type: String
): Serializable
