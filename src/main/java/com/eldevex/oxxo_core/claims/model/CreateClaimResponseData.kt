/*
 * Holds the claim_id from the data object of a create-claim reply.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep

@Keep
data class CreateClaimResponseData(
    val claim_id: String
)
