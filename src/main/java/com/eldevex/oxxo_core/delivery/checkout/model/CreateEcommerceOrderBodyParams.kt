/*
 * Wraps e-commerce order attributes together with a type string; both required.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class CreateEcommerceOrderBodyParams(
    val attributes: EcommerceOrderAttributes,
    val type: String
)
