/*
 * Pairs a token string with its type; @Keep protects it from shrinking.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep

@Keep
data class Token(val token: String, val type: String)
