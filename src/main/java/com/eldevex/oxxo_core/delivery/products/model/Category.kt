/*
 * Serializable category record with an integer order, plus parent and status held as plain
 * strings.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Category(
    val id: String,
    val name: String,
    val order: Int,
    val parent: String,
    val status: String
) : Serializable
