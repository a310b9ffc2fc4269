/*
 * Holds one carrier choice: its type, name, image, title and list of items.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class CarrierOption(
    val type: String,
    val name: String,
    val image: String,
    val items: List<Item>,
    val title: String
)
