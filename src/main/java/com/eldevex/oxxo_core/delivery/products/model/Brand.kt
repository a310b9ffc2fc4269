/*
 * Serializable brand record holding an id, an image string and a name.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Brand(
    val id: String,
    val image: String,
    val name: String
): Serializable
