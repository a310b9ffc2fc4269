/*
 * Payload nested under "data" in FastPaymentsAliasDetailResponse; being Serializable lets it be
 * put into Intent extras or Bundles.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class FastPaymentsAliasDetailResponseData(
    val account_number: String,
    val id: String,
    val name: String,
    val provider: Provider,
    val qr_code: String,
    val type: String
) : Serializable
