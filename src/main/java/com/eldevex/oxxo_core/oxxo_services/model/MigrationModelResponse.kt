/*
 * Pairs a status string with a Serializable MigrationData payload.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MigrationModelResponse(
    val status: String,
    val data: MigrationData
) : Serializable
