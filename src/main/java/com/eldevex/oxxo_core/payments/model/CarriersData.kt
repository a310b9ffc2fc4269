/*
 * Pairs a list of carriers with a single banner string.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class CarriersData(
    val carriers: List<Carrier>,
    val banner: String
)
