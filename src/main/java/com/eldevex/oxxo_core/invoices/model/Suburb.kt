package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A neighborhood of a zip code, listed by name.
 */
@Keep
data class Suburb(
    val name: String
) : Serializable
