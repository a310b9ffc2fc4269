package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The state (entidad federativa) of a zip code; value is its name.
 */
@Keep
data class FederalEntity(
    val value: String
) : Serializable
