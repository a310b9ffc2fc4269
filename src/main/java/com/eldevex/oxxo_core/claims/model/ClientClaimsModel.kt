/*
 * Pairs a status string with a list of ClientClaimData entries.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep

@Keep
data class ClientClaimsModel(
    val data: List<ClientClaimData>,
    val status: String)
