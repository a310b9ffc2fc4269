/*
 * Holds a titled block of extra information with an image and ordered instruction lines.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep

@Keep
data class aditionalInformationEcommerce(
    val title: String,
    val description: String,
    val image: String,
    val instructions: List<String>
)
