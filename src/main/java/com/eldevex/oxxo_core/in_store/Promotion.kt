/*
 * One promotion; property names such as image_url double as JSON keys, and Serializable lets
 * instances be serialized whole.
 */
package com.eldevex.oxxo_core.in_store

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Promotion(
    val description: String,
    val id: Int,
    val image: String,
    val image_url: String,
    val legals: String,
    val name: String,
    val price: String,
    val seen: Boolean,
    val color: String
): Serializable
