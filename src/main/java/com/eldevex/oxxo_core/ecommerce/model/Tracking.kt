/*
 * Groups the code, guide and url strings of one tracking entry.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep

@Keep
data class Tracking(
    val code: String,
    val guide: String,
    val url: String
)
