/*
 * A Serializable triple of plain strings: name, title and content.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class InfoPaymentsFast(
    val name: String,
    val title: String,
    val content: String
) : Serializable
