/*
 * Pairs parent categories with a cart verification and is Serializable, like the response that
 * wraps it.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Data(
        val categories: List<ParentCategory>,
        val cart: CartVerification,
) : Serializable
