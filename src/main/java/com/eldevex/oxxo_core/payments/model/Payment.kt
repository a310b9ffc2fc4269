/*
 * Describes one payment option; image and name may be null, and hasPackages defaults to false.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class Payment(
    val id: String,
    val image: String?,
    val name: String?,
    val operation: String,
    val hasPackages: Boolean = false
)
