/*
 * Payload whose only value is the account_id string, carried inside CreateAliasTAEResponse.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class CreateAliasTAEResponseData(
    val account_id : String
)
